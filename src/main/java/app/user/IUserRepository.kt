package app.user

/** The current user's data as the chat use cases read it (getCurrentUser). */
typealias IUserRepository = bl.CallConfig
