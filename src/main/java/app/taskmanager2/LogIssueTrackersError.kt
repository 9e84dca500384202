/*
 * Sends a failed tracker fetch to CrashLog.debugSentry under the NewTaskManagerAdapter tag.
 */
package app.taskmanager2

import app.log.CrashLog

object LogIssueTrackersError : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        CrashLog.debugSentry(
            tag = "NewTaskManagerAdapter",
            message = IssueTrackersErrorMessage(e).invoke(),
        )
    }
}
