package config

/** The task manager's alert mode setting (AppPreferences.taskManagerMode) under the name the task list uses. */
object AppConfig {
    typealias AlertMode = app.settings.AppPreferences.AlertMode
}
