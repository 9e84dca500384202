package feature

/**
 * The drawer's name for a feature: the same type the feature manager and FeatureHelper handle.
 */
typealias Feature = app.feature.MenuHost
