package features

/** A feature switched on or off; see app.events.FeatureEvent. */
typealias FeatureEvent = app.events.FeatureEvent
