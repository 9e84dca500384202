// The app's settings under the name the settings migration check reads them by (whether a
// setting is stored, and which users' migration is complete).
package prefs

typealias SettingsStorage = app.settings.AppPreferences
