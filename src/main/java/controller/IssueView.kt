package controller

import app.data.Issue

/** The task list screen as its controller and the task service's news reach it. */
interface IssueView {
    fun showIssues(issues: List<Issue>?)

    fun onIssueUpdated(issue: Issue)

    fun onStatusChanged(issueId: Int)

    fun onError(messageRes: Int)

    fun onFailure(error: String)

    fun release()
}
