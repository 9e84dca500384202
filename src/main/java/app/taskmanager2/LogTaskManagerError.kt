/*
 * Sends an error to CrashLog.debugSentry under the NewTaskManagerAdapter tag, with text from
 * IssuePriorityErrorLog.
 */
package app.taskmanager2

import app.log.CrashLog

object LogTaskManagerError : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        CrashLog.debugSentry(
            tag = "NewTaskManagerAdapter",
            message = IssuePriorityErrorLog(e).invoke(),
        )
    }
}
