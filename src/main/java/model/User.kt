package model

/** The user model under the name the call state machines and user lists import. */
typealias User = app.model.User2
