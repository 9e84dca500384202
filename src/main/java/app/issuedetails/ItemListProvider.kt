/*
 * Builds the issue details menu: each getItems call returns a new list with one entry, created
 * through MenuItemFactory.createWithAction from the save_issue string and IssueFormCallbacks bound
 * to the owning fragment.
 */
package app.issuedetails

import app.feature.ItemsProvider
import app.feature.MenuEntry
import app.feature.MenuItemFactory
import app.issue.IssueFormCallbacks
import app.taskmanager2.TaskManagerAdapter
import com.norvivex.flex.ctech.R

/**
 * The issue details menu item provider.
 */
class ItemListProvider(val owner: IssueDetailsFragment) : ItemsProvider {

    /**
     * The arg value is never read.
     */
    override fun getItems(arg: Any?): List<MenuEntry> {
        val items = ArrayList<MenuEntry>( )

        items.add(
            MenuItemFactory.createWithAction(
                R.string.save_issue,
                0,
                500,
                true,
                TaskManagerAdapter::class.java,
                IssueFormCallbacks(owner)
            )
        )

        return items
    }
}
