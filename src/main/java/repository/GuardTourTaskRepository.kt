package repository

/** The map-tool session's guard tour repository as the to-do screen watches it (WelsaFenTodoViewModelDefinition hands it in). */
typealias GuardTourTaskRepository = app.emergency9.LifecycleStateObserver
