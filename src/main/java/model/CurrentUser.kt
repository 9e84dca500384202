package model

/** The signed-in user as the user source streams it, under the name the PTT screens use. */
typealias CurrentUser = app.model.User3
