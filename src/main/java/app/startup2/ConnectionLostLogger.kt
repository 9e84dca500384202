/*
 * Formats a connection-lost log line, turning the numeric reason into text via ConnectionReasons.
 */
package app.startup2

import connection2.ConnectionReasons

class ConnectionLostLogger(
    private val reason: Int,
) : () -> String {
    override fun invoke(): String {
        return "connectionLost reason=" + ConnectionReasons.describe(reason)
    }
}
