package settings

/** The task manager's alert mode setting (AppPreferences.taskManagerMode) under the name the issue details use. */
object AppSettings {
    typealias AlertMode = app.settings.AppPreferences.AlertMode
}
