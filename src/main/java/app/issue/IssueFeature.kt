package app.issue

/** The task manager feature under the name the drawer uses. */
typealias IssueFeature = app.taskmanager2.TaskManagerAdapter
