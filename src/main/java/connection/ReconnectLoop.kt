package connection

import android.content.Context
import android.net.ConnectivityManager
import app.connection2.ConnectionStateListener
import app.connection2.NorvivexConnectionOptions
import app.connection2.ServerConnection
import app.connection2.ConnectThread
import app.connection2.ServiceLocator
import app.connection2.Session
import app.connection2.SessionFactory
import app.core.PasswordHasher
import app.log.AppLogger
import app.log.CrashLog
import app.settings.AppPreferences
import com.norvivex.flex.DeviceState
import com.norvivex.flex.NorvivexProto
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException
import kotlin.math.min

/**
 * The state machine of the server session (ConnectionManager2 drives it). States: Disconnected,
 * Connecting, Connected (authenticating), Synchronised, Reconnecting (waiting with back-off) and
 * Rejected. Every change is reported to the listener as a state code (-1 Logout ... 5
 * WaitingReconnect), a reason (see classifyError) and the objects of the change. Events run one
 * at a time on the loop's own thread.
 */
class ReconnectLoop(
    private val listener: ConnectionStateListener,
    val settings: AppPreferences,
    private val deviceState: DeviceState,
    private val serviceManagers: ServiceLocator,
    private val sessionFactory: SessionFactory,
) {
    val tag2 = "ReconnectLoop"
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "connection state machine") }

    var config: ConnectionConfig = ConnectionConfig()
    var context: Context? = null
    var timing = NorvivexConnectionOptions()
    var connection: ServerConnection? = null
    var session: Session? = null
    /** The pending reconnect subscription. */
    var pendingTask: Disposable? = null
    /** The pending authentication (RxJava 2, as PasswordHasher gives it). */
    private var authTask: io.reactivex.disposables.Disposable? = null
    private var state: State = DisconnectedState(0)
    private var stopped = false

    class ExceptionEvent(val exception: Exception)

    /** Hands a link failure reported from outside to the current state, as the reader's own reports go. */
    fun fire(event: ExceptionEvent) = enqueue { state.onDisconnect(event) }

    abstract inner class State {
        open fun onSet() {}
        open fun onStart(context: Context, config: ConnectionConfig) {}
        open fun onCheck() {}
        open fun onChangeConfig(config: ConnectionConfig) {
            this@ReconnectLoop.config = config
        }
        open fun onOpen() {}
        open fun onSynchronise() {}
        open fun onReject(type: NorvivexProto.Reject.RejectType) {}
        open fun onDisconnect(event: ExceptionEvent) {}
        open fun onDisconnectRequest() {
            setState(DisconnectedState(0))
        }
    }

    inner class DisconnectedState(private val reason: Int) : State() {
        override fun onSet() {
            AppLogger.verbose(DisconnectedSetLabel)
            cleanup()
            report(0, reason)
        }

        override fun onStart(context: Context, config: ConnectionConfig) {
            AppLogger.verbose(DisconnectedStartLabel)
            this@ReconnectLoop.config = config
            setState(ConnectingState(0))
        }

        override fun onDisconnectRequest() {}
    }

    inner class ConnectingState(private val reconnectTry: Int) : State() {
        override fun onSet() {
            AppLogger.verbose(LogConnectingOnSet)
            report(1, 0)
            try {
                open()
            } catch (e: Exception) {
                val reason = classifyError(this@ReconnectLoop, e)
                AppLogger.verbose(ConnectingFailedMessage(e, reason, reconnectTry))
                cleanup()
                setState(ReconnectingState(reconnectTry + 1, reason))
            }
        }

        override fun onCheck() {
            AppLogger.verbose(ConnectingCheckLabel)
        }

        override fun onChangeConfig(config: ConnectionConfig) {
            AppLogger.verbose(ConnectingConfigLabel)
            super.onChangeConfig(config)
            cleanup()
            setState(ConnectingState(0))
        }

        override fun onOpen() {
            setState(ConnectedState())
        }

        override fun onReject(type: NorvivexProto.Reject.RejectType) {
            AppLogger.verbose(ConnectingRejectLabel)
            setState(RejectedState(rejectReason(type)))
        }

        override fun onDisconnect(event: ExceptionEvent) {
            val reason = classifyError(this@ReconnectLoop, event.exception)
            AppLogger.verbose(ConnectingFailedMessage(event.exception, reason, reconnectTry))
            cleanup()
            setState(ReconnectingState(reconnectTry + 1, reason))
        }
    }

    inner class ConnectedState : State() {
        override fun onSet() {
            AppLogger.verbose(ConnectedOnSetLog)
            report(2, 0, connection!!, session!!)
            authenticate(context!!, config)
        }

        override fun onCheck() {
            AppLogger.verbose(LogConnectedCheck)
        }

        override fun onChangeConfig(config: ConnectionConfig) {
            super.onChangeConfig(config)
            cleanup()
            setState(ConnectingState(0))
        }

        override fun onSynchronise() {
            AppLogger.verbose(ConnectedOnSynchroniseLog)
            setState(SynchronisedState())
        }

        override fun onReject(type: NorvivexProto.Reject.RejectType) {
            AppLogger.verbose(LogConnectedOnReject)
            setState(RejectedState(rejectReason(type)))
        }

        override fun onDisconnect(event: ExceptionEvent) {
            AppLogger.verbose(LogConnectedOnDisconnect(event, this@ReconnectLoop))
            cleanup()
            setState(ReconnectingState(1, classifyError(this@ReconnectLoop, event.exception)))
        }
    }

    inner class SynchronisedState : State() {
        override fun onSet() {
            AppLogger.verbose(SynchronisedOnSetLog)
            report(3, 0, Date())
            UpdateLastSyncTime(this@ReconnectLoop).invoke(System.currentTimeMillis())
            listener.onStart()
        }

        override fun onChangeConfig(config: ConnectionConfig) {
            val changed = config != this@ReconnectLoop.config
            super.onChangeConfig(config)
            if (changed) {
                cleanup()
                setState(ConnectingState(0))
            }
        }

        override fun onReject(type: NorvivexProto.Reject.RejectType) {
            AppLogger.verbose(LogSynchronisedOnReject)
            setState(RejectedState(rejectReason(type)))
        }

        override fun onDisconnect(event: ExceptionEvent) {
            AppLogger.verbose(LogSynchronisedOnDisconnectFailed(event, this@ReconnectLoop))
            cleanup()
            report(4, classifyError(this@ReconnectLoop, event.exception), Date())
            setState(ReconnectingState(1, classifyError(this@ReconnectLoop, event.exception)))
        }
    }

    /** Waits curReconnectTimeoutMs doubled per attempt, up to maxReconnectTimeoutMs, then connects again. */
    inner class ReconnectingState(val attempts: Int, private val reason: Int) : State() {
        override fun onSet() {
            AppLogger.verbose(ReconnectingSetLabel(this))
            report(5, reason, Date())
            val ctx = context ?: return
            val delay = min(timing.maxReconnectTimeoutMs, timing.curReconnectTimeoutMs shl min(attempts - 1, 16))
            pendingTask?.dispose()
            pendingTask = Observable.timer(delay, TimeUnit.MILLISECONDS, Schedulers.io())
                .subscribe({ ReconnectAction(this@ReconnectLoop, ctx, config, attempts - 1).invoke(true) }, { e -> AppLogger.error { e.toString() } })
        }

        override fun onCheck() {
            AppLogger.verbose(ReconnectingEventCheckLog)
            val ctx = context ?: return
            pendingTask?.dispose()
            enqueue(ReconnectAttempt(ctx, config, attempts))
        }

        override fun onReject(type: NorvivexProto.Reject.RejectType) {
            AppLogger.verbose(ReconnectingOnRejectLog)
            setState(RejectedState(rejectReason(type)))
        }
    }

    inner class RejectedState(private val reason: Int) : State() {
        override fun onSet() {
            AppLogger.verbose(RejectedOnSetLog(reason))
            cleanup()
            report(0, reason)
        }

        override fun onStart(context: Context, config: ConnectionConfig) {
            AppLogger.verbose(RejectedEventStartLog)
            this@ReconnectLoop.config = config
            setState(ConnectingState(0))
        }

        override fun onChangeConfig(config: ConnectionConfig) {
            AppLogger.verbose(RejectedChangeConfigLog)
            super.onChangeConfig(config)
        }
    }

    /** One connection attempt of the reconnect series; an attempt that is no longer current is dropped. */
    inner class ReconnectAttempt(val context: Context, val config: ConnectionConfig, val retryCount: Int) : Runnable {
        override fun run() {
            if (state !is ReconnectingState || stopped) return
            AppLogger.verbose(LogReconnectBeforeConnect)
            this@ReconnectLoop.context = context
            AppLogger.verbose(LogReconnectAfterConnect(config, this@ReconnectLoop))
            setState(ConnectingState(retryCount))
        }
    }

    /** The listener that the link (ServerConnection and its session) reports to. */
    private val linkListener = object : ConnectionListener {
        override fun onOpen() = enqueue { state.onOpen() }

        override fun onReject(type: NorvivexProto.Reject.RejectType) {
            AppLogger.warning(RejectReasonMessage(type))
            enqueue { state.onReject(type) }
        }

        override fun onServerSync() = enqueue { state.onSynchronise() }

        override fun reportError(error: Exception?) {
            // null: a disconnect that was asked for
            if (error != null) enqueue { state.onDisconnect(ExceptionEvent(error)) }
        }
    }

    fun onStartEvent(context: Context, config: ConnectionConfig) {
        stopped = false
        this.context = context
        enqueue { state.onStart(context, config.snapshot()) }
    }

    fun onCheckEvent() = enqueue { state.onCheck() }

    fun onChangeConfigEvent(config: ConnectionConfig) = enqueue { state.onChangeConfig(config.snapshot()) }

    fun onDisconnectEvent() = enqueue { state.onDisconnectRequest() }

    fun onLogout() = enqueue {
        AppLogger.verbose(LogLogoutState(this))
        cleanup()
        state = DisconnectedState(0)
        report(-1, 0)
    }

    fun stop() {
        enqueue {
            ConnectionDisposer(this).invoke(0)
            stopped = true
        }
        executor.shutdown()
    }

    fun enqueue(task: Runnable) {
        if (!executor.isShutdown) executor.execute(task)
    }

    fun enqueue(task: () -> Unit) = enqueue(Runnable(task))

    private fun setState(next: State) {
        state = next
        next.onSet()
    }

    private fun report(state: Int, reason: Int, vararg objects: Any) {
        listener.logEvent(state, reason, *objects)
    }

    /** Opens the sockets (ConnectThread), starts the session and the reader; the session's open() says the link is up. */
    private fun open() {
        val conn = ServerConnection(linkListener, config.address, config.port, BUFFER_SIZE, serviceManagers, deviceState, timing)
        val session = sessionFactory.create(conn, linkListener)
        conn.listener = session
        connection = conn
        this.session = session
        ConnectThread(conn).run()
        conn.lastError?.let { throw it }
        Thread(conn, "server connection").start()
        session.open()
    }

    /** Sends Version and Authenticate once the server's Version says whether the phrase goes hashed. */
    private fun authenticate(context: Context, config: ConnectionConfig) {
        val versionBuilder = NorvivexProto.Version.newBuilder().setVersion(deviceState.majorVersion shl 16)
        authTask?.dispose()
        authTask = PasswordHasher.observeShouldHash().take(1)
            .subscribe({ SendAuthenticate(config, context, false, this, versionBuilder).invoke(it) }, { e -> AppLogger.error { e.toString() } })
    }

    /** Ends the link and its session; the reader's report of a requested disconnect carries no error. */
    fun cleanup() {
        pendingTask?.dispose()
        authTask?.dispose()
        pendingTask = null
        session?.stop()
        session = null
        connection?.disconnect()
        connection = null
    }

    private fun rejectReason(type: NorvivexProto.Reject.RejectType): Int = when (type) {
        NorvivexProto.Reject.RejectType.WrongVersion -> 7
        NorvivexProto.Reject.RejectType.InvalidUsername,
        NorvivexProto.Reject.RejectType.WrongUserPW,
        NorvivexProto.Reject.RejectType.WrongServerPW,
        NorvivexProto.Reject.RejectType.NoCertificate,
        NorvivexProto.Reject.RejectType.AuthenticatorFail -> 8
        NorvivexProto.Reject.RejectType.ServerFull -> 9
        NorvivexProto.Reject.RejectType.UsernameInUse -> 10
        NorvivexProto.Reject.RejectType.UserBanned -> 18
        NorvivexProto.Reject.RejectType.PasswordExpired -> 19
        else -> 11
    }

    companion object {
        const val BUFFER_SIZE = 8192

        /**
         * The reported reason of a lost or failed link (ConnectionManager2.setState maps it): 2 no
         * internet, 3 server not reachable, 4 security, 5 connection lost, 6 unexpected, 12
         * encryption mismatch, 13 server version mismatch, 14 no Wi-Fi in the local group mode.
         */
        @JvmStatic
        fun classifyError(client: ReconnectLoop, exception: Exception?): Int {
            val reason = when {
                exception === ServerConnection.ENCRYPTION_MISMATCH -> 12
                exception === ServerConnection.VERSION_MISMATCH -> 13
                exception == null || exception === ServerConnection.CONNECTION_LOST -> 5
                exception is SSLException -> 4
                !client.isNetworkAvailable() -> if (client.config.directGroup.isNotEmpty()) 14 else 2
                exception is UnknownHostException || exception is ConnectException ||
                    exception is NoRouteToHostException || exception is SocketTimeoutException -> 3
                else -> 6
            }
            CrashLog.info(client.tag2, ExceptionReasonMessage(exception).invoke() + " -> " + reason)
            return reason
        }
    }

    private fun isNetworkAvailable(): Boolean {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return true
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected ?: false
    }
}
