/*
 * Enumerates the connection and login states used at startup.
 */
package app.startup2

enum class ConnectionState {
    CONNECTING,
    CONNECTED,
    DISCONNECTED,
    RECONNECT,
    CONNECTION_LOST,
    LOGGED_IN,
    NOT_LOGGED_IN
}
