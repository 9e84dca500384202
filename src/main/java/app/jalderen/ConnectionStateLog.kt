/*
 * Builds a log line from the device model, the received ConnectionInfo and the shared isConnected
 * flag, which is read when invoke runs rather than at construction.
 */
package app.jalderen

import android.os.Build
import connection2.ConnectionInfo

class ConnectionStateLog(private val state: ConnectionInfo) : () -> String {
    override fun invoke() = StringBuilder().append("Jalderen ")
            .append(Build.MODEL)
            .append(" state=")
            .append(state)
            .append(" isConnected=")
            .append(ConnectionReceiver.isConnected)
            .toString()
}
