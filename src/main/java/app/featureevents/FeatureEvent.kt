package app.featureevents

/** The location code's name for FeatureManager's feature state event. */
typealias FeatureEvent = app.events.FeatureEvent
