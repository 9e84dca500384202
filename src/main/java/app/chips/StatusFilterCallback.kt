package app.chips

import com.norvivex.flex.features.emc.view.dialogs.StatusTaskFilterDialog

/**
 * Stores the chosen status filter for the issue and applies it to the list.
 */

class StatusFilterCallback(private val presenter: TaskListFragment, private val issueId: Int)
    : StatusTaskFilterDialog.FilterCallback {

    override fun release() {
        presenter.filterActive = false
        presenter.activity?.invalidateOptionsMenu()
    }

    override fun onApply(list: List<Int?>?) {
        // Stored per issue id, replacing any earlier list for that issue.
        presenter.presenter?.taskListController?.filtersById?.put(issueId, list)
        // The adapter is updated even when no controller holds the filter.
        presenter.mIssueAdapter.updateFilter(list = list)
    }
}
