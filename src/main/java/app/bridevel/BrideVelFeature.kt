package app.bridevel

/** The individual call feature as FeatureRegistry registers it (its call controls are CallManager2.callController). */
typealias BrideVelFeature = CallManager2
