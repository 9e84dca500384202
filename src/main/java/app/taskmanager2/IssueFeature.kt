package app.taskmanager2

/** The task manager feature under the name the signature action names as its attacher. */
typealias IssueFeature = TaskManagerAdapter
