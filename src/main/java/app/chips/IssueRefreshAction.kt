package app.chips

/**
 * Marks the task list for refresh on each emitted tick.
 */

class IssueRefreshAction(private val presenter: TaskListFragment) : (Long) -> Unit {

    override fun invoke(time: Long) {
        // The tick value is unused; without a controller this does nothing.
        presenter.presenter?.taskListController?.isRefreshing = true
    }
}
