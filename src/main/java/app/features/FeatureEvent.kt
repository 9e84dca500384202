package app.features

/** A feature's state as FeatureManager reports it, under the name the floor plans filter imports. */
typealias FeatureEvent = app.events.FeatureEvent
