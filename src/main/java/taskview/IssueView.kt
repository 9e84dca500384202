package taskview

import app.data.Issue

/** The issue details screen as its presenter reaches it. */
interface IssueView {
    fun onIssuesLoaded(issues: List<Issue>?)

    fun showError(message: String)

    fun showMessage(resId: Int)

    fun release()

    fun onIssueRemoved(issueId: Int)

    fun onIssueUpdated(updatedIssue: Issue)
}
