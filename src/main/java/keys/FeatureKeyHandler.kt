package keys

/** The feature (SOS) key handler under the name the video emergency screen imports. */
typealias FeatureKeyHandler = app.keys.FeatureKeyHandler
