package app.model

/** The user model under its other name. */
typealias User = User2
