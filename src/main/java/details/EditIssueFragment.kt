package details

/** The issue's edit screen (its editable details) under the name the task list opens it by. */
typealias EditIssueFragment = app.issuedetails.IssueDetailsFragment
