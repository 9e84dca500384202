package app.chips

// The task list's helpers under the names its screens call them by.

/** Opens the status dialog for an issue (type 0). */
typealias ChangeStatusAction = ContextCallback

/** Shows the parent issue's actions in the selection bar (type 0). */
typealias ShowDetailsRunnable = DispatchRunnable

/** Shows a selected row's actions in the selection bar. */
typealias ShowIssueRunnable = OrderUpdateRunnable

/** The selected row's actions. */
typealias SelectedItemProvider = IssueListProvider
typealias ControllerCallback = IssueListProvider

/** The new-task menu entry: opens the create issue dialog. */
typealias NewTaskClickListener = FilterDialogMenuListener

/** The filter menu entry: opens the status filter. */
typealias FilterClickListener = OptionsItemClickListener

/** Clears the new-task mark when the create issue dialog closes. */
typealias AdapterCallbackFour = OptionsMenuRefresher

/** The details panel's listener, under the name the panel takes it by. */
typealias SpinnerKeyListener = OrderDetailsListener
