package app.chips

import app.tasklist.TaskListController

/** Hands the task service's news to the task list: a reload, an updated issue, or a failure. */
class IssueEventConsumer(private val fragment: TaskListFragment) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        when (event) {
            is TaskListController.Event.Opened -> fragment.reloadIssues()
            is TaskListController.Event.Changed -> fragment.onIssueUpdated(event.issue)
            is TaskListController.Event.Failed -> fragment.onFailure(event.message)
        }
    }
}
