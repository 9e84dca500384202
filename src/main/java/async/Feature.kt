package async

/** The feature type under the name the call features import. */
typealias Feature = app.feature.MenuHost
