package users

typealias User = app.model.User
