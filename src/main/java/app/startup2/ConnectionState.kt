package app.startup2

/**
 * Declaration order sets the ordinals, so reordering changes ordinal and compareTo results.
 */
internal enum class ConnectionState {
    CONNECTING,
    CONNECTED,
    DISCONNECTED,
    RECONNECT,
    CONNECTION_LOST
}
