package app.connection2

import connection2.ConnectionInfo
import connection2.ConnectionReasons

class StopServiceStateLogger(
    private val connection: ConnectionInfo
) : () -> String {
    /**
     * State and reason are read when the text is built, not at construction.
     */
    override fun invoke() = "stopServiceOnDisconnect s=${connection.state} r=${ConnectionReasons.describe(connection.reason)}"
}
