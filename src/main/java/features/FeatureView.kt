package features

/** A feature as a presenter's helper hands it on: the type FeatureHelper handles. */
typealias FeatureView = app.feature.MenuHost
