package issuelist

import java.util.concurrent.atomic.AtomicBoolean

/** Puts the rows with an updated issue into the list when the update task found the issue there; true when it did. */
class IssueUpdateMapper(private val changed: AtomicBoolean, private val adapter: IssueAdapter) : (List<ItemSource>) -> Boolean {
    override fun invoke(items: List<ItemSource>): Boolean {
        if (changed.get()) adapter.setItems(items)
        return changed.get()
    }
}
