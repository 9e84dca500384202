package app.prefs

/** The app's settings store, imported under this package too. */
typealias PreferencesProvider = settings.PreferencesProvider
