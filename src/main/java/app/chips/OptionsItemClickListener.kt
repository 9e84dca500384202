/*
 * Opens the fragment's status filter on any menu click and consumes the click.
 */
package app.chips

import android.view.MenuItem

class OptionsItemClickListener(val fragment: TaskListFragment) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        fragment.showStatusFilter()
        return true
    }

}
