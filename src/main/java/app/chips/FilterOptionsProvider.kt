/*
 * Supplies a single menu entry, filter by status with the sort icon and tied to IssueFeature,
 * whose action is a FilterStatusCallback that opens the fragment's status filter.
 */
package app.chips

import com.norvivex.flex.ctech.R
import app.feature.ItemsProvider
import app.feature.MenuItemFactory
import taskmanager.IssueFeature

class FilterOptionsProvider(val fragment: TaskListFragment) : ItemsProvider {

    override fun getItems(submenu: Any?) = mutableListOf<app.feature.MenuEntry>().apply {
        add(MenuItemFactory.createActionItem(
                R.string.filter_by_status,
                R.drawable.ic_task_sort,
                false,
                IssueFeature::class.java,
                FilterStatusCallback(fragment)))

    }
}
