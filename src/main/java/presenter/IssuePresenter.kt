package presenter

/** The task list's controller under the name TaskManagerAdapter builds it by. */
typealias IssuePresenter = app.tasklist.TaskListController
