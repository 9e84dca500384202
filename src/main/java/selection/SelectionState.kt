package selection

/** The user list's single-user selection (null user: none), as the selection callbacks name it. */
typealias SelectionState = app.userevents.UserSelected
