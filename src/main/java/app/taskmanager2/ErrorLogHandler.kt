/*
 * Reports an initialization error through CrashLog.debugSentry, tagged NewTaskManagerAdapter.
 */
package app.taskmanager2

import app.log.CrashLog

object ErrorLogHandler : (Throwable) -> Unit {
    override fun invoke(err: Throwable) {
        CrashLog.debugSentry("NewTaskManagerAdapter", InitErrorMessage(err).invoke())
    }
}
