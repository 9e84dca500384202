package app.preferences

/** The app's settings store, imported under this package too. */
typealias PreferencesProvider = settings.PreferencesProvider
