package issuelist

import java.util.concurrent.Callable

/** Finds the row of the issue whose status changed; -1 when it is not shown. */
class StatusChangeTask(private val adapter: IssueAdapter, private val issueId: Int) : Callable<Int> {
    override fun call(): Int = adapter.indexOf(issueId)
}
