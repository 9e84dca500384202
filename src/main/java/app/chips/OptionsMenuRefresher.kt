package app.chips

import app.taskmanager.dialogs.CreateIssueDialog

/**
 * Clears the sort flag and refreshes the options menu when the dialog is dismissed.
 */

class OptionsMenuRefresher(private val presenter: TaskListFragment): CreateIssueDialog.DismissListener {

    override fun onDismissed() {
        presenter.sortActive = false
        // Skipped when no activity is attached; the sort flag is still cleared.
        presenter.activity?.invalidateOptionsMenu()
    }
}
