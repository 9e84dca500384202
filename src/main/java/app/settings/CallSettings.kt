package app.settings

/** The server link as the call-request manager gets it from Koin: it follows the connection state. */
typealias CallSettings = connection2.ConnectionManager
