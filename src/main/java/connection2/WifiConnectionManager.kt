/*
 * Manages a local multicast connection over Wi-Fi and reports its state. start stores the context,
 * creates a main-looper Handler and registers a receiver for Wi-Fi and connectivity broadcasts,
 * and that receiver connects, restarts or drops the MulticastConnection as Wi-Fi comes and goes.
 * connect validates the config before building the connection. Every state change goes through
 * onConnectionStateChanged, which maps numeric state and reason codes onto the shared
 * ConnectionStateImpl and, when something changed, posts a snapshot to the observer and emits it
 * on stateSubject. Messages and audio bytes are sent only while a connection exists.
 */
package connection2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import app.settings.AppPreferences
import util.registerReceiverWithPermission
import com.google.protobuf.MessageLite
import com.norvivex.flex.FlexConfig
import com.norvivex.flex.service.tmanager.ConnectionStateImpl
import connection.ConnectionConfig
import connection.MulticastConnection
import events.ServiceHandle
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.util.Date
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import app.log.AppLogger
import app.log.CrashLog
import app.log.SilentCrashHandler
import app.connection2.EventHandler
import app.connection2.MessageType
import app.connection2.ServiceLocator
import app.connection2.SocketHandler

class WifiConnectionManager(
    val observer: ConnectionService,
    val serviceManagers: ServiceLocator,
    val settings: AppPreferences
) : ServiceHandle, ConnectionApi {

    var context: Context? = null
    var handler: Handler? = null
    val wifiReceiver = WifiStateReceiver()
    var connection: MulticastConnection? = null
    private var connectionConfig = ConnectionConfig()
    val connectionState = ConnectionStateImpl()
    /**
     * Seeded with the initial snapshot so subscribers of getConnectionStateObservable get a value
     * at once; later values come only from onConnectionStateChanged.
     */
    val stateSubject: BehaviorSubject<ConnectionInfo> = BehaviorSubject.createDefault(connectionState.snapshot())

    /**
     * Reads under the connectionState monitor, the same lock onConnectionStateChanged holds while
     * changing it.
     */
    override fun getConnectionState(): ConnectionInfo = synchronized(connectionState) { connectionState.snapshot() }

    override fun getSessionObservable(): Observable<GatewayConnection> = Observable.empty()

    override fun getConnectionObservable(): Observable<SocketHandler>? = null

    override fun getConnection(): SocketHandler? = null

    override fun getConnectionStateObservable(): Observable<ConnectionInfo> = stateSubject

    override fun isReconnecting(): Boolean = true

    override fun getConnectionConfig(): ConnectionConfig = connectionConfig

    override fun deactivateLwp() {
        AppLogger.error { "not supported" }
    }

    override fun connect(config: ConnectionConfig) {
        CrashLog.debug("k", "=>connect connectionConfig=$config useenc=${FlexConfig.loggingEnabled}")
        // connect needs start to have run first: without a context it returns without any state
        // change.
        val hContext = context ?: return
        // Also returns silently, with no state change, when FlexConfig.loggingEnabled is false.
        if (!FlexConfig.loggingEnabled) {
            return
        }
        connectionConfig = config
        // A user made only of whitespace, such as " \t", counts as empty and reports Logout; state
        // -1 stores no reason, so the 15 is not recorded.
        if (connectionConfig.user.replace("\\s+".toRegex(), "").isEmpty()) {
            onConnectionStateChanged(-1, 15)
            return
        }
        try {
            // directGroup must parse as an int within 1024..65534: "2000" passes, while "80" or
            // "abc" ends in Logout through the NumberFormatException branch.
            val group = Integer.parseInt(config.directGroup)
            if (group > 65534 || group < 1024) {
                throw NumberFormatException()
            }
            CrashLog.debugSentry("k", "connect: direct group: $group")
        } catch (e: NumberFormatException) {
            CrashLog.debugSentry("k", "connect: Exception$e")
            onConnectionStateChanged(-1, 16)
            return
        }
        // Reason 14 has no entry in the ConnectionLost table, so it becomes error code 4; the
        // following WaitingReconnect keeps that code because state 5 stores no reason.
        if (!isWifiConnected()) {
            onConnectionStateChanged(4, 14)
            onConnectionStateChanged(5, 14)
            return
        }
        // If building the connection throws IOException, this reports ConnectionLost with error
        // code 4 and then WaitingReconnect, whose reason 2 is not stored.
        try {
            connection = MulticastConnection(
                hContext,
                connectionConfig,
                object : EventHandler {
                    override fun onStart() {
                        serviceManagers.onStart()
                    }

                    override fun logEvent(state: Int, reason: Int, vararg objs: Any?) {
                        serviceManagers.logEvent(state, reason, *objs)
                    }
                },
                serviceManagers,
                settings
            )
        } catch (e: IOException) {
            onConnectionStateChanged(4, 14)
            onConnectionStateChanged(5, 2)
            return
        }
        // Connecting is reported only after validation and construction have both succeeded; its
        // reason 0 leaves the stored code unchanged.
        onConnectionStateChanged(1, 0)
        connection?.start2()
        CrashLog.debug("k", "<=connect")
    }

    /**
     * Does nothing but log when no connection exists; clearing the field makes the Wi-Fi receiver
     * build a new one through connect.
     */
    override fun disconnect() {
        connection?.disconnect()
        connection = null
        CrashLog.debug("k", "<=disconnect")
    }

    override fun start(appContext: Context) {
        CrashLog.debug("k", "=>start")
        context = appContext
        // A stored Logout state is turned back into Dissconnected with reason 1 when start runs
        // again.
        if (stateSubject.hasValue()) {
            val current = stateSubject.value as ConnectionStateImpl
            if (current.state == ConnectionInfo.ConnectionState.Logout) {
                current.updateState(ConnectionInfo.ConnectionState.Dissconnected)
                current.updateReason(1)
            }
        }
        // onConnectionStateChanged posts observer callbacks to this Handler; before start it is
        // null and those callbacks are skipped.
        handler = Handler(appContext.mainLooper)
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.net.wifi.STATE_CHANGE")
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        registerReceiverWithPermission(appContext, wifiReceiver, intentFilter, "android.permission.ACCESS_WIFI_STATE")
        CrashLog.warning("k", "CONNECTION wifi connected: ${isWifiConnected()}")
    }

    /**
     * Uses the legacy network info for type 1, which is ConnectivityManager.TYPE_WIFI; returns
     * false when there is no context or no such network.
     */
    fun isWifiConnected(): Boolean {
        val cmanager = context?.getSystemService("connectivity") as? ConnectivityManager
        return cmanager?.getNetworkInfo(1)?.isConnected ?: false
    }

    /**
     * On each broadcast the receiver rechecks Wi-Fi. With Wi-Fi and no connection it runs the full
     * connect validation, and with an existing connection it restarts it in place. Without Wi-Fi
     * it reports ConnectionLost, drops the connection and then reports WaitingReconnect.
     */
    inner class WifiStateReceiver : BroadcastReceiver() {
        override fun onReceive(receiverContext: Context, intent: Intent) {
            val wifiConnected = isWifiConnected()
            if (wifiConnected) {
                if (connection == null) {
                    connect(connectionConfig)
                } else {
                    val config = connectionConfig
                    CrashLog.debug("k", "=reconnect connectionConfig=$config")
                    val connection = connection
                    connection?.disconnect()
                    connection?.start2()
                }
            } else {
                onConnectionStateChanged(4, 14)
                disconnect()
                onConnectionStateChanged(5, 14)
            }
            CrashLog.warning("k", "CONNECTION wifi connected2: $wifiConnected")
        }
    }

    /**
     * The result handler is never called; the message goes on to sendMessageWithoutCallback.
     */
    override fun sendMessage(messageType: MessageType, builder: MessageLite.Builder, resultHandler: ResultHandler?) {
        val type = messageType
        CrashLog.warning("k", "sendTcpMessage: $type. Sending a TCP message with a result handler is not supported for the local connection")
        sendMessageWithoutCallback(type, builder)
    }

    override fun sendMessageWithoutCallback(messageType: MessageType, builder: MessageLite.Builder) {
        CrashLog.debug("k", "=sendTcpMessage $messageType")
        val connection = connection
        if (connection != null) {
            // localConnection is read under the connection's lock, and the send is posted to the
            // client's handler; with no connection, client or handler the message is dropped.
            synchronized(connection.connectionLock) {
                val client = connection.localConnection
                if (client != null) {
                    client.handler?.post { client.send(builder.build()) }
                }
            }
        }
    }

    override fun sendBytes(data: ByteArray, length: Int) {
        CrashLog.debug("k", "=sendUdpMessage $length")
        val connection = connection
        if (connection != null) {
            // audio goes to the port right after the group port
            val packet = DatagramPacket(data, length, connection.group, connection.port + 1)
            // A null unicastSocket skips the send, and IOException is logged and dropped.
            try {
                val socket: DatagramSocket? = connection.unicastSocket
                socket?.send(packet)
            } catch (e: IOException) {
                CrashLog.debugSentry("o", "sendAudioMessage: $e")
            }
        }
    }

    override fun onMediaConnectionChanged() {
    }

    override fun setState(state: Int, reason: Int, vararg objs: Any?) = onConnectionStateChanged(state, reason, *objs)

    fun onConnectionStateChanged(stateCode: Int, reasonCode: Int, vararg objects: Any?) {
        val state = when (stateCode) {
            -1 -> ConnectionInfo.ConnectionState.Logout
            1 -> ConnectionInfo.ConnectionState.Connecting
            2 -> ConnectionInfo.ConnectionState.Connected
            3 -> ConnectionInfo.ConnectionState.Synchronised
            4 -> ConnectionInfo.ConnectionState.ConnectionLost
            5 -> ConnectionInfo.ConnectionState.WaitingReconnect
            else -> ConnectionInfo.ConnectionState.Dissconnected
        }
        CrashLog.debug("k", "=onConnectionStateChanged state=$stateCode reason=$reasonCode o=$objects")
        // 0 leaves the status code unchanged
        var errorCode = when (stateCode) {
            // Synchronised always stores error code 1.
            3 -> 1
            // Only ConnectionLost translates its reason: reason 3 becomes error code 5, and reason
            // 14, which has no entry, becomes 4.
            4 -> when (reasonCode) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 5
                4 -> 6
                5 -> 7
                6 -> 8
                7 -> 9
                8 -> 10
                9 -> 11
                10 -> 12
                11 -> 15
                12 -> 16
                13 -> 17
                15 -> 18
                16 -> 19
                18 -> 13
                19 -> 14
                else -> 4
            }
            else -> 0
        }
        var changed = false
        if (stateCode == 3) {
            errorCode = 1
        }
        // For ConnectionLost, the first Date among the extra objects becomes lastChange, and any
        // later Dates are ignored.
        if (stateCode == 4) {
            for (obj in objects) {
                if (obj is Date) {
                    synchronized(connectionState) {
                        changed = changed or (connectionState.lastChange != obj)
                        connectionState.lastChange = obj
                    }
                    break
                }
            }
        }
        // On Connected, records the live connection's port, if there is one, and sets the type to
        // the fixed "WiFi Direct" label.
        if (stateCode == 2) {
            synchronized(connectionState) {
                connection?.let {
                    changed = changed or (connectionState.port != it.port)
                    connectionState.port = it.port
                }
                changed = changed or (connectionState.connectionType != "WiFi Direct")
                connectionState.connectionType = "WiFi Direct"
            }
        }
        var info: ConnectionStateImpl? = null
        // changed collects every field edit, so a call that repeats the current state, reason,
        // port and date emits nothing.
        synchronized(connectionState) {
            changed = changed or connectionState.updateState(state)
            if (errorCode != 0 && connectionState.updateReason(errorCode)) {
                changed = true
            }
            if (changed) {
                info = connectionState.snapshot()
            }
        }
        val finalInfo = info
        if (finalInfo != null) {
            // The observer is called on the main looper and only after start, while stateSubject
            // is fed directly on the calling thread.
            handler?.post { observer.onConnectionStateChanged(finalInfo) }
            stateSubject.onNext(finalInfo)
        }
    }

    override fun addNotificationId(progress: Int) {
    }

    /**
     * Cancels the given id in the system notification manager; does nothing without a context.
     */
    override fun cancelNotification(notificationId: Int) {
        (context?.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager?)?.cancel(notificationId)
    }

    /**
     * unregisterReceiver throws if start never registered the receiver; the exception goes to
     * SilentCrashHandler and the connection is still torn down.
     */
    override fun stop() {
        try {
            context?.unregisterReceiver(wifiReceiver)
        } catch (logException: Exception) {
            SilentCrashHandler(logException)
        }
        connection?.disconnect()
        connection = null
        // With context cleared, a later connect returns at once until start runs again.
        context = null
        CrashLog.debug("k", "<=stop")
    }

    override fun stopMachine() {
        // Reports Logout; because state -1 stores no reason, the previous reason stays.
        onConnectionStateChanged(-1, 0)
        CrashLog.debug("k", "<=stopMachine")
    }

    override fun reconnect(config: ConnectionConfig) {
    }
}
