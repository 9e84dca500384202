package app.taskmanager2

/** The kinds of TaskIssueChangedEvent.type, as the gateway's task streams give them (its create and update streams). */
object JournalEventType {
    const val NewIssue = 1
    const val Update = 2
}

/** The notifier of the task list's live changes, shown in the list's context. */
val NewTaskManagerAdapter.notifier: TaskNotifier
    get() = TaskNotifier.shared.also { if (it.context == null) it.context = context.applicationContext }
