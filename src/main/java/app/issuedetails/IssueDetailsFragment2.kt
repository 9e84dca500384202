package app.issuedetails

/** The issue details screen under the name its helpers use. */
typealias IssueDetailsFragment2 = IssueDetailsFragment
