package settings

/** The app's preferences under the name the video call screen imports. */
typealias AppPreferences = app.settings.AppPreferences
