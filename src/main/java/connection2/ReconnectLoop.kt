/*
 * Implements ConnectionManager by delegating almost every call to a ConnectionManager2 it builds
 * from its own constructor arguments. Only a few members do their own work: setState turns a
 * Disconnected report into Logout while the current state is already Logout, and stop chooses its
 * shutdown steps from the current state. switchAccount goes to settings, addNotificationId does
 * nothing, and isLocalMode returns the stopped flag.
 */
package connection2

import android.content.Context
import app.connect.ConnectionComponents
import app.connection2.ServiceLocator
import app.connection2.SessionFactory
import app.connection2.SocketHandler
import app.connection2.MessageType as TypePacket
import app.log.CrashLog
import app.settings.AppPreferences
import com.google.protobuf.MessageLite
import com.norvivex.flex.DeviceState
import connection.ConnectionConfig
import connection2.ConnectionInfo.ConnectionState
import io.reactivex.rxjava3.core.Observable

class ReconnectLoop(
    val service: ConnectionService,
    val serviceManagers: ServiceLocator,
    val settings: AppPreferences,
    val resourceSettings: DeviceState,
    var components: ConnectionComponents,
    val sessionFactory: SessionFactory
) : ConnectionManager {

    /**
     * Returned by isLocalMode; nothing in this class changes it.
     */
    var stopped = false
    /**
     * Built once at construction; every delegated call goes to this instance.
     */
    var connectionManager: ConnectionApi =
        ConnectionManager2(service, settings, resourceSettings, serviceManagers, components, sessionFactory)

    /**
     * Ids are not forwarded, so the manager's disconnect never cancels them, though
     * cancelNotification still reaches it.
     */
    override fun addNotificationId(id: Int) {
    }

    /** The manager's preference listener rebuilds the config from the account's keys and reconnects. */
    override fun switchAccount(account: com.norvivex.flex.dto.Account) = settings.selectAccount(account, false)

    override fun cancelNotification(notificationId: Int) = connectionManager.cancelNotification(notificationId)

    override fun getConnectionConfig(): ConnectionConfig {
        return connectionManager.connectionConfig
    }

    override fun getConnectionState(): ConnectionInfo {
        return connectionManager.connectionState
    }

    override fun onMediaConnectionChanged() {
        CrashLog.debug("ReconnectLoop", "onMediaConnectionChanged()")
        connectionManager.onMediaConnectionChanged()
    }

    override fun getConnectionStateObservable(): Observable<ConnectionInfo> {
        return connectionManager.connectionStateObservable
    }

    override fun setState(state: Int, reason: Int, vararg objs: Any?) {
        var s = state
        var r = reason
        val connectionInfo = connectionManager.connectionState
        // Example: while in Logout, setState(0, 7) is sent on as setState(-1, 0), which keeps
        // Logout, and the manager maps reason 0 to reason code 1.
        if (connectionInfo.state == ConnectionState.Logout && s == 0) {
            s = -1
            r = 0
        }
        CrashLog.debug(
            "ReconnectLoop",
            "onConnectionStateChanged() called with: state = [${s}], reason = [${r}], o = [${objs}]"
        )
        connectionManager.setState(s, r, *objs)
    }

    override fun sendMessage(
        r_: TypePacket?,
        builder: MessageLite.Builder?,
        l_: ResultHandler?
    ) {
        connectionManager.sendMessage(r_, builder, l_)
    }

    override fun isLocalMode(): Boolean = stopped

    override fun stopMachine() {
        connectionManager.stopMachine()
    }

    override fun stop() {
        // Unless already in Logout, the session is disconnected (skipped when already
        // Disconnected) and the loop is logged out and replaced; the manager's stop always runs
        // last to unregister listeners and clear the queue.
        if (connectionManager.connectionState.state != ConnectionState.Logout) {
            if (connectionManager.connectionState.state != ConnectionState.Dissconnected) {
                connectionManager.disconnect()
            }
            connectionManager.stopMachine()
        }
        connectionManager.stop()
    }

    override fun deactivateLwp() {
        connectionManager.deactivateLwp()
    }

    override fun connect(b_: ConnectionConfig?) {
        connectionManager.connect(b_)
    }

    override fun reconnect(b_: ConnectionConfig?) {
        connectionManager.reconnect(b_)
    }

    override fun start(context: Context?) {
        connectionManager.start(context)
    }

    override fun disconnect() {
        connectionManager.disconnect()
    }

    override fun getSessionObservable(): Observable<*>? {
        return connectionManager.getSessionObservable()
    }

    override fun getConnection(): SocketHandler? {
        return connectionManager.connection
    }

    override fun sendBytes(bytes: ByteArray?, typePacket: Int) {
        connectionManager.sendBytes(bytes, typePacket)
    }

    override fun isReconnecting(): Boolean {
        return connectionManager.isReconnecting()
    }

    override fun sendMessageWithoutCallback(r_: TypePacket?, builder: MessageLite.Builder) {
        connectionManager.sendMessageWithoutCallback(r_, builder)
    }

    override fun getConnectionObservable(): Observable<SocketHandler>? {
        return connectionManager.getConnectionObservable()
    }
}
