package issuelist

import app.issuedetails.IssueComparator
import java.util.concurrent.Callable

/** Orders a loaded list's rows as the list shows them (by the issues' sort keys, newest first), off the main thread. */
class IssueListLoader(private val adapter: IssueAdapter, private val items: List<ItemSource>) : Callable<List<ItemSource>> {
    override fun call(): List<ItemSource> =
        items.sortedWith(Comparator { a, b -> if (a.issue == null || b.issue == null) 0 else IssueComparator.compare(a.issue, b.issue) })
}
