package app.settings

/** The app's settings as the E2E settings screen gets them from Koin (its shared preferences). */
typealias SettingsStore = AppPreferences
