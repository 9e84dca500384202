package navigation

/** The version checker's name for the login screen's intents. */
typealias LoginRouter = app.login.LoginRouter
