package app.taskmanager2

import app.settings.AppPreferences
import org.koin.java.KoinJavaComponent

/** The app's settings that the task list reads (the task manager's alert mode). */
val NewTaskManagerAdapter.settings: AppPreferences
    get() = KoinJavaComponent.get(AppPreferences::class.java)
