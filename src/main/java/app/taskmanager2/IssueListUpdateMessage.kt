/*
 * Builds, when invoked, a log line for an issue list update, showing the status-filter result and
 * the sort keys of the cached and incoming issues.
 */
package app.taskmanager2

import unnamed.LogBuilder

import app.data.Issue

class IssueListUpdateMessage(
    private val isFilteredOut: Boolean,
    private val oldOrder: Issue?,
    private val incoming: Issue
) : () -> String {

    override fun invoke() = LogBuilder.start("onUpdateListIssues: isFilteredOutByStatus=")
        .append(isFilteredOut).append(", old=")
        .append(oldOrder?.sortKey).append(", new=")
        .append(incoming.sortKey)
        .toString()
}
