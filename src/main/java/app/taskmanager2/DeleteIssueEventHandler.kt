/*
 * Logs each issue-changed event at debug level, then hands it to
 * NewTaskManagerAdapter.handleRemovedOrders; of the three event handlers, it is the only one that
 * passes true.
 */
package app.taskmanager2

import app.log.CrashLog
import taskevents.TaskIssueChangedEvent

internal class DeleteIssueEventHandler(
    private val manager: NewTaskManagerAdapter
) : Function1<TaskIssueChangedEvent, Unit> {

    override fun invoke(event: TaskIssueChangedEvent) {
        CrashLog.debug(
            "NewTaskManagerAdapter",
            "deleteIssueListener event=" + event
        )
        NewTaskManagerAdapter.handleRemovedOrders(manager, event, true)
    }
}
