package taskmanager

/** The task manager feature (it takes the captured signatures) under the name the task list uses. */
typealias IssueFeature = app.taskmanager2.TaskManagerAdapter
