package prefs

/** Hands out the app's shared preferences (getPreferences(context)); Koin's AppPreferences. */
typealias PreferencesFactory = app.settings.AppPreferences
