/*
 * Relays list events to the task list fragment. A presence check resets the list only when the
 * current issue id is positive, and a refresh clears the selection.
 */
package app.chips

import app.issues.ItemListener
import app.issues.ItemSource

/**
 * Forwards list item events to the task list.
 */

class FeatureEventListener(private val presenter: TaskListFragment) : ItemListener {

    override fun onPresenceChecked() {
        val issueId = presenter.presenter?.taskListController?.currentIssue?.id ?: 0
        if (issueId > 0) presenter.resetList()
    }

    override fun onRefresh() = presenter.clearSelection()

    override fun onItemSelected(item: ItemSource) {
        // Items without an issue are ignored.
        val containerId = item.issue?.id ?: return
        presenter.selectIssue(containerId)
    }
}
