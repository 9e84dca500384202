/*
 * Logs each issue-changed event at debug level, then hands it with the manager to
 * NewTaskManagerAdapter.handleRemovedOrders, passing false as the third argument.
 */
package app.taskmanager2

import app.log.CrashLog
import taskevents.TaskIssueChangedEvent

internal class CreateIssueEventHandler(
    private val manager: NewTaskManagerAdapter
) : Function1<TaskIssueChangedEvent, Unit> {

    override fun invoke(event: TaskIssueChangedEvent) {
        CrashLog.debug(
            "NewTaskManagerAdapter",
            "createIssueListener event=" + event
        )
        NewTaskManagerAdapter.handleRemovedOrders(manager, event, false)
    }
}
