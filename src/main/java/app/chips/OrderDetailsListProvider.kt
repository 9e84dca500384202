/*
 * Supplies one menu entry, the fragment's edit action for the given order, whatever submenu is
 * asked for.
 */
package app.chips

import app.data.Issue
import app.feature.ItemsProvider

class OrderDetailsListProvider(
        val fragment: TaskListFragment,
        val order: Issue
) : ItemsProvider {
    override fun getItems(submenu: Any?) = mutableListOf<app.feature.MenuEntry>().apply {
        add(fragment.createEditAction(order))
    }
}
