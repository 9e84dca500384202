/*
 * Supplies the fragment's edit action for the order as the only entry; order is cast to Issue when
 * items are requested.
 */
package app.chips

import app.data.Issue
import app.feature.ItemsProvider

class OrderListProvider(val fragment: TaskListFragment, val order: Any) : ItemsProvider {

    override fun getItems(submenu: Any?) = mutableListOf<app.feature.MenuEntry>().apply {
        add(fragment.createEditAction(order as Issue))
    }
}
