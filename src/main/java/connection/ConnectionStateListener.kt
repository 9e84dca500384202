package connection

/** An observer of the server link's state (the hub's relay calls onConnectionStateChanged on each change). */
typealias ConnectionStateListener = connection2.ConnectionService
