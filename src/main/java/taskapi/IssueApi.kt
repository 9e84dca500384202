package taskapi

/** An issue of the task service as the note dialog reads it. */
typealias IssueApi = app.data.Issue
