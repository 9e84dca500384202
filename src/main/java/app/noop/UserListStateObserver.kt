package app.noop

/** The screen's observer of the check mode the view model asks for (only NONE acts). */
typealias UserListStateObserver = StateChangeHandler
