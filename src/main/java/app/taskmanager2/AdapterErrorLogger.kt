/*
 * Reports any throwable to CrashLog's error channel under the NewTaskManagerAdapter tag, using the
 * status-loading message.
 */
package app.taskmanager2

import app.log.CrashLog

internal object AdapterErrorLogger: (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        CrashLog.error("NewTaskManagerAdapter", IssueStatusErrorLog(throwable)())
    }
}
