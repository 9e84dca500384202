/*
 * On a menu click, marks sorting active, asks the activity to rebuild its options menu and shows a
 * CreateIssueDialog with an AdapterCallbackFour listener; the click is always consumed.
 */
package app.chips

import android.view.MenuItem
import app.taskmanager.dialogs.CreateIssueDialog

class FilterDialogMenuListener(val fragment: TaskListFragment) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        fragment.sortActive = true
        fragment.activity?.invalidateOptionsMenu()

        var dialog = CreateIssueDialog()
        dialog.listener = AdapterCallbackFour(fragment)
        dialog.show(fragment.parentFragmentManager, CreateIssueDialog::class.java!!.name)

        return true
    }
}
