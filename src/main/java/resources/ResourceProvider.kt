package resources

/** The app's string lookup (StringResolver, bound in the core module) under the name the guard tour todo screen injects. */
typealias ResourceProvider = app.core.StringResolver
