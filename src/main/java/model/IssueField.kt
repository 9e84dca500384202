package model

/** An issue's custom field under the name the task list reads it by. */
typealias IssueField = app.data.CustomField
