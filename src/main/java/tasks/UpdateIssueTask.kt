package tasks

import issuelist.IssueAdapter
import issuelist.ItemSource
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Builds the list's rows with the updated issue's row in place of its old one, off the main
 * thread; [changed] tells whether the issue was in the list. [kind] tells call sites apart.
 */
class UpdateIssueTask(
    private val adapter: IssueAdapter,
    private val changed: AtomicBoolean,
    private val item: ItemSource,
    private val kind: Int
) : Callable<List<ItemSource>> {
    override fun call(): List<ItemSource> {
        val rows = ArrayList(adapter.items)
        val index = rows.indexOfFirst { it.issue?.id == item.issue?.id }
        if (index >= 0) rows[index] = item
        changed.set(index >= 0)
        return rows
    }
}
