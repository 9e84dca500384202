/*
 * Returns the item source's entries as menu items and ignores the submenu argument.
 */
package app.chips

import app.feature.ItemsProvider
import items.ItemSource

class IssueListProvider(val issue: ItemSource) : ItemsProvider {
    override fun getItems(v: Any?): List<app.feature.MenuEntry> = issue.items
}
