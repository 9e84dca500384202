package dialogs

/** The order status dialog under the name the task list looks it up by. */
typealias StatusDialogFragment = app.taskmanager.dialogs.OrderStatusDialog
