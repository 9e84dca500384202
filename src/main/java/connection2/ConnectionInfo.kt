package connection2

import java.net.InetAddress
import java.util.Date

/**
 * State of the server link as the connection manager publishes it: the state, the reason code of
 * the last change (1 means no error, see ConnectionReasons) and the address of the current link.
 */
open class ConnectionInfo(
    @get:JvmName("state") var state: ConnectionState = ConnectionState.Dissconnected,
    @get:JvmName("reason") var reason: Int = 1,
) {
    /** States -1 (Logout) to 5 (WaitingReconnect), in the order of their codes. */
    enum class ConnectionState {
        Logout,
        Dissconnected,
        Connecting,
        Connected,
        Synchronised,
        ConnectionLost,
        WaitingReconnect,
    }

    typealias State = ConnectionState

    /** When the state last changed; the reconnect countdown counts from it. */
    var lastChange: Date = Date()
    var port: Int = 0
    var localPort: Int = 0
    var address: InetAddress? = null
    var hostName: String? = null

    val reconnect: Date
        get() = lastChange

    fun getState(): ConnectionState = state

    fun getReason(): Int = reason

    /** The error index of the reason code: 0 for none, else ConnectionReasons' order. */
    fun getError(): Int = if (reason > 0) reason - 1 else 0

    protected fun copyTo(other: ConnectionInfo): ConnectionInfo {
        other.state = state
        other.reason = reason
        other.lastChange = lastChange
        other.port = port
        other.localPort = localPort
        other.address = address
        other.hostName = hostName
        return other
    }

    override fun toString(): String = "ConnectionInfo(state=$state, reason=${ConnectionReasons.describe(reason)})"
}
