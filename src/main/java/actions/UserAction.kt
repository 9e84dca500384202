package actions

/** The user list's events under the name its log message imports. */
typealias UserAction = app.userevents.UserAction
