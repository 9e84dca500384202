package config

/** The task manager's alert mode setting (AppPreferences.taskManagerMode) under the name the signature screen uses. */
object TaskManagerConfig {
    typealias AlertMode = app.settings.AppPreferences.AlertMode
}
