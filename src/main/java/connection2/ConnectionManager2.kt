/*
 * Manages one server session for an Android service, driven by a ReconnectLoop. start registers a
 * network-change receiver and a preference listener, connect starts the loop and builds a
 * GatewayConnection, and stop or disconnect tear the session down. Connection state lives in a
 * ConnectionStateHolder locked on itself. setState maps numeric state and reason codes onto that
 * holder and publishes snapshots to a BehaviorSubject and to a main-looper handler. When state 2
 * arrives with a ServerConnection, it is handed to the SendQueue, whose worker thread is
 * restarted, and emitted on connectionSubject; start must run before connect, because connect
 * returns early while context is null.
 */
package connection2

import android.Manifest
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import app.connect.ConnectionComponents
import app.connection2.ConnectionStateListener
import app.connection2.ServerConnection
import app.connection2.ServiceLocator
import app.connection2.SessionFactory
import app.connection2.SocketHandler
import app.connection2.MessageType as TypePacket
import app.core.PasswordHasher
import app.log.CrashLog
import app.log.SilentCrashHandler
import app.settings.AppPreferences
import com.google.protobuf.MessageLite
import com.norvivex.flex.DeviceState
import com.norvivex.flex.FlexConfig
import com.norvivex.flex.service.tmanager.ConnectionStateHolder
import connection.ConnectionConfig
import connection.ReconnectLoop
import connection2.ConnectionInfo.ConnectionState
import io.reactivex.rxjava3.core.Observable
import io.reactivex.Observer
import app.disposables.CompositeDisposable
import app.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import network.ConnectionHandler
import java.util.Date

class ConnectionManager2(
    val service: ConnectionService,
    private var settings: AppPreferences,
    private var resourceSettings: DeviceState,
    private val serviceManagers: ServiceLocator,
    private var components: ConnectionComponents,
    private val sessionFactory: SessionFactory
) : ConnectionHandler, ConnectionApi, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set only by setState for state 2 with a ServerConnection argument and cleared by stop;
     * sendBytes and onMediaConnectionChanged read it.
     */
    private var connection: ServerConnection? = null
    /**
     * Shared across threads; every read or write in this class holds this object's lock, and
     * observers only ever receive snapshot copies.
     */
    private val connectionInfo = ConnectionStateHolder()
    private var context: Context? = null
    private var connectionConfig: ConnectionConfig? = null
    private var handler: Handler? = null
    /**
     * Filled by sendMessage; setState clears it on loss-type states and rebinds its worker thread
     * when a ServerConnection is reported.
     */
    private val sendQueue = SendQueue()
    private var preferences: SharedPreferences? = null
    private val networkReceiver = NetworkChangeReceiver()
    /**
     * Seeded with an initial snapshot so a new subscriber receives a value at once.
     */
    private val stateSubject: BehaviorSubject<ConnectionInfo> =
        BehaviorSubject.createDefault<ConnectionInfo>(connectionInfo.snapshot())
    /**
     * Replaced with a fresh subject by stop and disconnect after the old one is completed, so
     * existing subscribers get onComplete and must subscribe again through getSessionObservable.
     */
    private var sessionSubject: BehaviorSubject<GatewayConnection> = BehaviorSubject.create()
    /**
     * A PublishSubject replays nothing, so only subscribers present at emission time see a new
     * connection.
     */
    private val connectionSubject = PublishSubject.create<SocketHandler>()
    /**
     * Ids recorded by addNotificationId so that disconnect can cancel all of them in one pass.
     */
    private var notificationIds: HashSet<Int> = hashSetOf()
    private val disposables = CompositeDisposable()

    inner class NetworkChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any Wi-Fi or connectivity broadcast only triggers a check in the reconnect loop; the
            // intent's contents are not read.
            stateMachine.onCheckEvent()
        }
    }

    init {
        CrashLog.debug(TAG, "ConnectionManagerImpl")
    }

    /**
     * Forwards the loop's start and logging callbacks to the service locator.
     */
    private val callbackListener = object : ConnectionStateListener {
        override fun onStart() {
            serviceManagers.onStart()
        }

        override fun logEvent(commandCode: Int, flags: Int, vararg objects: Any?) {
            serviceManagers.logEvent(commandCode, flags, *objects)
        }
    }

    /**
     * A var because stopMachine stops this loop and swaps in a new one built from the same
     * dependencies.
     */
    private var stateMachine: ReconnectLoop = ReconnectLoop(
        callbackListener,
        settings,
        resourceSettings,
        serviceManagers,
        sessionFactory
    )

    override fun start(context: Context) {
        CrashLog.debug(TAG, "start")
        this.context = context
        // setState publishes only while this handler exists, so state changes made before start
        // update the holder but reach no observer.
        handler = Handler(context.mainLooper)
        // A restart after Logout resets the state to Disconnected with reason code 1 and publishes
        // that, so observers do not stay in Logout.
        if (stateSubject.hasValue() && (stateSubject.value as ConnectionStateHolder).state == ConnectionState.Logout) {
            synchronized(connectionInfo) {
                connectionInfo.updateState(ConnectionState.Dissconnected)
                connectionInfo.updateReason(1)
            }
            stateSubject.onNext(getConnectionState())
        }
        val filter = IntentFilter()
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // From API 33 the call takes an explicit export flag; older platforms use the overload
        // without it. Both restrict senders to holders of ACCESS_WIFI_STATE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(
                networkReceiver,
                filter,
                Manifest.permission.ACCESS_WIFI_STATE,
                null,
                Context.RECEIVER_EXPORTED
            )
        } else {
            context.registerReceiver(
                networkReceiver,
                filter,
                Manifest.permission.ACCESS_WIFI_STATE,
                null
            )
        }

        preferences = settings.getPreferences(context)
        // From here on, changes to the server, port or account keys reach
        // onSharedPreferenceChanged.
        preferences!!.registerOnSharedPreferenceChangeListener(this)
    }

    override fun stop() {
        CrashLog.debug(TAG,"stop")

        // Disposing the pending password check keeps createSession from emitting a session after
        // stop.
        disposables.clear()
        if (sessionSubject.value != null) {
            sessionSubject.value?.stop()
        }
        sessionSubject.onComplete()
        sessionSubject = BehaviorSubject.create()
        connection = null
        if (context != null) {
            // unregisterReceiver throws if the receiver is not registered; the error is reported
            // silently so the rest of stop still runs.
            try {
                context!!.unregisterReceiver(networkReceiver)
            } catch (e: Exception) {
                SilentCrashHandler(e)
            }
        }
        if (preferences != null) {
            preferences!!.unregisterOnSharedPreferenceChangeListener(this)
        }
        preferences = null
        sendQueue.clear()
        context = null
    }

    override fun addNotificationId(notificationId: Int) {
        // A HashSet, so a repeated id is stored only once.
        notificationIds.add(notificationId)
    }

    override fun cancelNotification(notificationId: Int) {
        // Without a context (before start or after stop) the id is only forgotten and the
        // notification is not cancelled.
        notificationIds.remove(notificationId)
        (context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)?.cancel(notificationId)
    }

    override fun disconnect() {
        CrashLog.debug(TAG,"disconnect")
        disposables.clear()
        if (sessionSubject.value != null) {
            sessionSubject.value?.stop()
        }
        sessionSubject.onComplete()
        sessionSubject = BehaviorSubject.create()
        try {
            var notificationManager: NotificationManager? = null
            context?.let {
                notificationManager =
                    it.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            }

            // When there is no context, the recorded ids are kept for a later disconnect.
            notificationManager?.let { manager ->
                for (id in notificationIds) {
                    manager.cancel(id)
                }
                notificationIds.clear()
            }

            // Exceptions from cancelling or from the loop are caught and printed, so disconnect
            // does not throw.
            stateMachine.onDisconnectEvent()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun deactivateLwp() {
        CrashLog.debug(TAG, "deactivateLwp ${sessionSubject.hasValue()}")
        // Does nothing until a session has been emitted.
        if (sessionSubject.hasValue()) {
            sessionSubject.value!!.deactivateLwp()
        }
    }

    override fun connect(b_: ConnectionConfig) {
        CrashLog.debug(TAG, "connect")
        // The config is stored even when context is null, so getConnectionConfig returns it, but
        // no attempt is made until connect runs again after start.
        connectionConfig = b_
        if (context == null) {
            return
        }
        val loggingEnabled: Boolean = FlexConfig.loggingEnabled
        // With the flag on, the state becomes Connecting, the loop starts and a session is built.
        // Otherwise setState(0, 4) records Disconnected, and reason 4 maps to reason code 6.
        if (loggingEnabled) {
            setState(1, 0)
            stateMachine.onStartEvent(context!!, b_)
            createSession(b_)
        } else {
            setState(0, 4)
        }
    }

    override fun reconnect(b_: ConnectionConfig) {
        connectionConfig = b_
        // The old session stays the subject's value until createSession emits its replacement
        // asynchronously.
        if (sessionSubject.hasValue()) {
            sessionSubject.value!!.stop()
        }
        createSession(b_)
    }

    override fun sendMessage(
        r_: TypePacket,
        builder: MessageLite.Builder,
        l_: ResultHandler?
    ) {
        sendQueue.send(r_, builder, l_)
    }

    override fun sendBytes(bytes: ByteArray, typePacket: Int) {
        // Bypasses the send queue; nothing is sent while no ServerConnection is held.
        connection?.sendUdpMessage(bytes, typePacket, false, false)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Only these four keys rebuild the config from current settings and hand it to the loop.
        if (key == "server" || key == "port" || key == "userphrase" || key == "username") {
            val b_ = ConnectionConfig(
                settings.getServer(), settings.port,
                settings.getUsername(), settings.getUserPhrase(),
                resourceSettings.getDeviceId(), "", resourceSettings.isApiVersionSupported
            )
            stateMachine.onChangeConfigEvent(b_)
        }
    }

    override fun stopMachine() {
        CrashLog.info("ReconnectLoop", "=>stopMachine")
        // The old loop is logged out and stopped before the replacement is created, so later
        // events reach only the new loop.
        stateMachine.onLogout()
        stateMachine.stop()
        stateMachine = ReconnectLoop(
            callbackListener,
            settings,
            resourceSettings,
            serviceManagers,
            sessionFactory
        )
        CrashLog.info("ReconnectLoop", "<=stopMachine")
    }

    override fun getConnection(): SocketHandler? {
        return connection
    }

    override fun getConnectionConfig(): ConnectionConfig? {
        return connectionConfig
    }

    /**
     * Always false here.
     */
    override fun isReconnecting(): Boolean = false

    override fun getConnectionState(): ConnectionInfo {
        // Copying under the lock gives callers a consistent view, even while setState is writing.
        synchronized(connectionInfo) { return connectionInfo.snapshot() }
    }

    override fun getConnectionStateObservable(): Observable<ConnectionInfo> = stateSubject

    /**
     * Maps the state code, records the first Date argument, maps the reason, handles a new
     * ServerConnection for state 2, then commits and publishes only if something changed.
     */
    override fun setState(state: Int, reason: Int, vararg objs: Any?) {
        var hasUpdated = false
        var snap: ConnectionStateHolder? = null
        // Codes outside -1..5 give null, leaving the state untouched, so only a date, endpoint or
        // reason change can then be published.
        val newState: ConnectionState? = when (state) {
            -1 -> ConnectionState.Logout
            0 -> ConnectionState.Dissconnected
            1 -> ConnectionState.Connecting
            2 -> ConnectionState.Connected
            3 -> ConnectionState.Synchronised
            4 -> ConnectionState.ConnectionLost
            5 -> ConnectionState.WaitingReconnect
            else -> null
        }

        // Only the first Date is used; hasUpdated becomes true when it differs from the stored
        // lastChange.
        for (obj in objs) {
            if (obj is Date) {
                synchronized(connectionInfo) {
                    hasUpdated = connectionInfo.lastChange != obj
                    connectionInfo.lastChange = obj
                }
                break
            }
        }

        // Map the reported reason onto the reason code kept in the connection info
        var reasonCode: Int
        // For loss-type states (4, 5, 0, -1) the reason is remapped and pending messages are
        // dropped. For example setState(4, 3) stores reason code 5, reason 14 gives 4, and an
        // unlisted reason gives 0, which leaves the stored reason unchanged.
        if (state == 4 || state == 5 || state == 0 || state == -1) {
            reasonCode = when (reason) {
                18 -> 13
                19 -> 14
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
                14 -> 4
                else -> 0
            }

            sendQueue.clear()
        } else {
            // For non-loss states the reason code is 1 for Synchronised (3) and 0 otherwise.
            reasonCode = if (state == 3) 1 else 0
        }

        if (state == 3) {
            reasonCode = 1
        }
        // Handle connection-specific updates
        if (state == 2) {
            // Only the first ServerConnection counts. Its TCP port, address, host name and UDP
            // local port are copied, and any difference sets hasUpdated, so an endpoint change
            // alone is published. A missing socket records port 0, and a null address keeps the
            // previous address.
            for (obj in objs) {
                if (obj is ServerConnection) {
                    synchronized(connectionInfo) {
                        val port = obj.tcpSocket?.port ?: 0
                        val portChanged = connectionInfo.port != port
                        connectionInfo.port = port
                        val changed = hasUpdated or portChanged
                        val address = obj.tcpSocket?.inetAddress
                        val addressChanged = connectionInfo.address != address
                        if (address != null) {
                            connectionInfo.address = address
                            connectionInfo.hostName = address.hostName
                        }
                        val changedWithAddress = changed or addressChanged
                        val localPort = obj.udpSocket?.localPort ?: 0
                        val localPortChanged = connectionInfo.localPort != localPort
                        connectionInfo.localPort = localPort
                        hasUpdated = localPortChanged or changedWithAddress
                    }
                    connection = obj
                    sendQueue.clear()
                    // The worker thread is restarted under the queue's lock, bound to the new
                    // connection after the queue is cleared.
                    synchronized(sendQueue.queue) {
                        sendQueue.stopped = false
                        sendQueue.connection = connection
                        sendQueue.thread = Thread(sendQueue)
                        sendQueue.thread!!.start()
                    }
                    connectionSubject.onNext(obj)
                    break
                }
            }
        }

        synchronized(connectionInfo) {
            // The non-short-circuit or evaluates all three operands, so the reason is still
            // applied when the state has already changed; a snapshot is taken only if something
            // changed, so repeating an identical call publishes nothing.
            if ((newState != null && connectionInfo.updateState(newState)) or hasUpdated or
                (reasonCode != 0 && connectionInfo.updateReason(reasonCode))
            ) {
                snap = connectionInfo.snapshot()
            }
        }

        val snapshot = snap
        if (snapshot != null) {
            // Without a handler (before start) the holder is updated but neither the post nor the
            // subject emission happens.
            val currentHandler = handler
            if (currentHandler != null) {
                // The posted task runs on the main thread, while the subject emits on the caller's
                // thread.
                currentHandler.post(CheckBoxClickListener(this, snapshot))
                stateSubject.onNext(snapshot)
            }
        }
    }

    override fun onMediaConnectionChanged() {
        // Requires a connection already set by setState, because of the non-null assertion.
        connectionSubject.onNext(connection!!)
    }

    fun createSession(config: ConnectionConfig) {
        // The check runs on the io scheduler, and its Boolean result decides whether the user
        // phrase is hashed before the session is built.
        PasswordHasher.isHashedAndCached()
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<Any> {
                override fun onNext(o: Any) {
                    // When the check returns true and PasswordHasher.isValid rejects the phrase, a
                    // copy of the config with the hashed phrase is used; otherwise the config goes
                    // in unchanged. Either way the new GatewayConnection becomes the session
                    // subject's current value, and context must still be set when this runs.
                    if (o as Boolean) {
                        if (!PasswordHasher.isValid(config.userPhrase)) {
                            val newConfig = ConnectionConfig(
                                config.address, config.port, config.user,
                                PasswordHasher.hash(config.userPhrase), config.deviceId, config.directGroup, config.isApiVersion56
                            )
                            sessionSubject.onNext(
                                GatewayConnection(
                                    context!!,
                                    newConfig,
                                    serviceManagers,
                                    components
                                )
                            )
                            return
                        }
                    }
                    sessionSubject.onNext(
                        GatewayConnection(
                            context!!,
                            config,
                            serviceManagers,
                            components
                        )
                    )
                }

                override fun onSubscribe(b_: Disposable) {
                    // Registered so that stop and disconnect can cancel a check that is still
                    // pending.
                    disposables.add(b_)
                }

                override fun onComplete() {}

                override fun onError(e: Throwable) {
                    // Errors are logged, and no session is emitted.
                    SilentCrashHandler(e)
                }
            })
    }

    override fun sendMessageWithoutCallback(r_: TypePacket, builder: MessageLite.Builder) {
        sendMessage(r_, builder, null)
    }

    override fun getConnectionObservable(): Observable<SocketHandler> {
        return connectionSubject
    }

    override fun getSessionObservable(): Observable<GatewayConnection> {
        return sessionSubject
    }

    companion object {
        val TAG: String = ConnectionManager2::class.java.simpleName
    }
}
