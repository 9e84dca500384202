package com.norvivex.flex.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.IBinder
import androidx.preference.PreferenceManager
import app.connection2.AppProvider
import app.connection2.DispatchCallable
import app.connection2.LogoutStateFilter
import app.connection2.ServiceStateObserver
import app.connection2.StartupTask
import app.connection2.StopServiceCallable
import app.log.AppLogger
import com.norvivex.flex.service.bluetooth.BluetoothInteractor
import com.norvivex.flex.service.bluetooth.BluetoothManager
import com.norvivex.flex.service.floatingcallwidget.FloatingCallController
import connection.ConnectionConfig
import connection.ConnectionNotifier
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.koin.core.context.GlobalContext

/**
 * The service that holds the server session. Starting it runs the start sequence (StartupTask) and
 * puts up the connection notification; LOGOUT ends the session and, once the state says so, the
 * service (LogoutStateFilter, ServiceStateObserver); a start without an action (the login's) connects; stopping runs the stop sequence
 * (StopServiceCallable).
 */
class NorvivexService : Service() {

    private val disposables = CompositeDisposable()
    private var notifier: ConnectionNotifier? = null
    private val floatingCall by lazy { FloatingCallController() }

    /** Committed before the connection is released, so pending settings reach the disk. */
    val settings: SharedPreferences.Editor
        get() = PreferenceManager.getDefaultSharedPreferences(this).edit()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val hub = AppProvider.app!!
        StartupTask(this, hub.settings.isLocalMode()).call()
        val n = ConnectionNotifier()
        n.context = this
        n.service = this
        n.disconnectIntent = Intent(this, NorvivexService::class.java).setAction(ACTION_LOGOUT)
        n.updateIntent = Intent(this, NorvivexService::class.java).setAction(ACTION_UPDATE)
        n.openIntent = packageManager.getLaunchIntentForPackage(packageName)
        ConnectionNotifier.instance = n
        notifier = n
        AppProvider.registerObserver(n)
        n.showDefaultNotification()
        val connection = hub.getConnectionManager()
        disposables.add(connection.getConnectionStateObservable()
            .subscribe({ n.refreshNotification(it, connection.getConnection()) }, { e -> AppLogger.error { e.toString() } }))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            null -> connect()
            ACTION_LOGOUT, ACTION_API_LOGOUT -> logout()
            ACTION_UPDATE -> AppProvider.app!!.getLocationManager().start(this)
            ACTION_CANCEL_UPDATE -> AppProvider.app!!.getLocationManager().cancelUpdate()
            ACTION_SHOW_FLOATING_WIDGET -> floatingCall.show(this)
            ACTION_HIDE_FLOATING_WIDGET -> floatingCall.hide(this)
            ACTION_RECONNECT_BT_SCO -> bluetooth()?.reconnectBtSco()
            ACTION_RECONNECT_BT_COM -> bluetooth()?.let { it.stop(); it.start() }
        }
        return START_STICKY
    }

    /** Connects the session with the settings that the login screen stored (the group in local mode). */
    private fun connect() {
        val hub = AppProvider.app!!
        val s = hub.settings
        DispatchCallable(ConnectionConfig(s.getServer(), s.port, s.getUsername(), s.getEffectiveUserPhrase(), hub.serverSession.getDeviceId(),
            if (s.isLocalMode()) s.getGroup() else "", hub.serverSession.isApiVersionSupported), 0).call()
    }

    /** Ends the session; the service goes once the state is Logout (or a failed Disconnected). */
    private fun logout() {
        val connection = AppProvider.app!!.getConnectionManager()
        disposables.add(connection.getConnectionStateObservable()
            .filter(LogoutStateFilter(this))
            .take(1)
            .subscribe(ServiceStateObserver(this), { e -> AppLogger.error { e.toString() } }))
        connection.stopMachine()
    }

    /** The Bluetooth accessories (headset audio, RSM) that the notification's reconnect actions address. */
    private fun bluetooth() = GlobalContext.get().get<BluetoothInteractor>() as? BluetoothManager

    /** Drops the foreground notification and stops the service. */
    fun releaseConnection() {
        val n = notifier
        if (n != null) n.stop() else stopSelf()
    }

    override fun onDestroy() {
        disposables.clear()
        notifier?.let {
            AppProvider.unregisterObserver(it)
            notifier = null
        }
        StopServiceCallable.call()
        super.onDestroy()
    }

    /** Starts the service with an action (a no-op start when it is already running). */
    class Launcher {
        fun start(context: Context, action: String) {
            context.startService(Intent(context, NorvivexService::class.java).setAction(action))
        }
    }

    companion object {
        const val ACTION_LOGOUT = "tasstaclient.action.LOGOUT"
        const val ACTION_CANCEL_UPDATE = "tasstaclient.action.CANCEL_UPDATE"
        const val ACTION_UPDATE = "tasstaclient.action.UPDATE"
        const val ACTION_API_LOGOUT = "com.norvivex.api.logout"
        const val ACTION_SHOW_FLOATING_WIDGET = "tasstaclient.action.show_call_floating_widget"
        const val ACTION_HIDE_FLOATING_WIDGET = "tasstaclient.action.hide_call_floating_widget"
        const val ACTION_RECONNECT_BT_SCO = "tasstaclient.action.RECONNECT_BT_SCO"
        const val ACTION_RECONNECT_BT_COM = "tasstaclient.action.RECONNECT_BT_COM"

        @JvmField
        val LAUNCHER = Launcher()
    }
}
