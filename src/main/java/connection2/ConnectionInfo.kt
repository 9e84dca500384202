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
    /**
     * States 0 (Dissconnected) to 5 (WaitingReconnect) in the order of their codes, which is the
     * order the connection notification and the state broadcast read; Logout (code -1) comes last.
     */
    enum class ConnectionState {
        Dissconnected,
        Connecting,
        Connected,
        Synchronised,
        ConnectionLost,
        WaitingReconnect,
        Logout,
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

    /** The state as the screens show it (the texts of the connection notification). */
    fun getTextInfo(resources: android.content.res.Resources): String = resources.getString(
        when (state) {
            ConnectionState.Dissconnected, ConnectionState.Logout -> com.norvivex.flex.ctech.R.string.connect_state_disconnected
            ConnectionState.Connecting -> com.norvivex.flex.ctech.R.string.connect_state_connecting
            ConnectionState.Connected -> com.norvivex.flex.ctech.R.string.connect_state_connected
            ConnectionState.Synchronised -> com.norvivex.flex.ctech.R.string.connect_state_synchronised
            ConnectionState.ConnectionLost -> com.norvivex.flex.ctech.R.string.connect_state_connection_lost
            ConnectionState.WaitingReconnect -> com.norvivex.flex.ctech.R.string.connect_state_waiting_reconnect
        }
    )

    override fun toString(): String = "ConnectionInfo(state=$state, reason=${ConnectionReasons.describe(reason)})"
}
