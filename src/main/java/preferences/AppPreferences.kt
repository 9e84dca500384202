package preferences

/** The app's settings under the name the cipher imports. */
typealias AppPreferences = app.settings.AppPreferences
