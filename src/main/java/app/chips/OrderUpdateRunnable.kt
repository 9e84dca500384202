/*
 * Replaces the fragment's action providers with a ControllerCallback for the item source and, when
 * the order has editable fields, its edit entry. It then selects the source's item with an empty
 * menu item.
 */
package app.chips

import app.data.Issue
import items.ItemSource

class OrderUpdateRunnable(
    val fragment: TaskListFragment,
    val order: Issue,
    val issue: ItemSource
) : Runnable {
    override fun run() {
        fragment.actionHelper?.clearProviders()
        fragment.actionHelper?.addProvider(ControllerCallback(issue))
        if (fragment.hasEditableFields(order.customFields())) {
            fragment.actionHelper?.addProvider(OrderDetailsListProvider(fragment, order))
        }
        fragment.actionHelper?.selectItem(issue.item, "")
    }
}
