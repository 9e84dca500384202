package app.taskmanager2

/** The issue tracker's task list under the name TaskManagerAdapter builds it by. */
typealias IssueManager = NewTaskManagerAdapter
