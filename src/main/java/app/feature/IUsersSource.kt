package app.feature

/** The user list (its checked users and its CallType) as the call actions take it. */
typealias IUsersSource = DataSource
