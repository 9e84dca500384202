/*
 * Builds its log line only when invoked, from the connection's current state and its reason as
 * text from ConnectionReasons.describe.
 */
package app.startup2

import connection2.ConnectionInfo
import connection2.ConnectionReasons

// Log message for verifyConnectionStateOnStart.
class ConnectionStateLog(private val connection: ConnectionInfo) : Function0<String> {
    override fun invoke(): String =
        "verifyConnectionStateOnStart state=${connection.state} reason=${ConnectionReasons.describe(
            connection.reason
        )}"
}
