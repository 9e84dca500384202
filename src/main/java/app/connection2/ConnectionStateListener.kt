package app.connection2

/** The connection state machine's listener: idle, and each state change with its reason. */
typealias ConnectionStateListener = EventHandler
