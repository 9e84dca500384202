package xn

/** A feature change as FeatureManager.observeFeatureChanges emits it. */
typealias FeatureContainerOut = app.events.FeatureEvent
