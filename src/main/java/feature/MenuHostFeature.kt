package feature

/** The task manager's name for a feature handle (FeatureHelper): actions on it run once the feature is enabled. */
typealias MenuHostFeature<T> = app.feature.FeatureHelper<T>
