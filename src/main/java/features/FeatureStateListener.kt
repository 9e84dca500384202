package features

/** An observer of features being enabled and disabled (the hub's relay calls onFeatureChanged). */
typealias FeatureStateListener = app.features2.FeatureObserver
