/*
 * Turns each connection update into a posted notification or a cancellation. StateChangeListener
 * and MediaChangeListener feed refreshNotification with fresh info or media, and setAudioMuted and
 * newVersionUpdate re-run it with the stored pair. refreshNotification either cancels id 5 or
 * dispatches on state: connecting and connected states go through onSynchronized and
 * getDisconnectAndUpdateNotification, while ConnectionLost builds an error text and starts a
 * one-second timer. Every builder starts from buildNotification, and showNotification posts it
 * through the service and the manager. The context, service and intents must be set before any
 * refresh, and stop() tears all of it down in a fixed order.
 */
package connection

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import app.log.CrashLog
import app.log.SilentCrashHandler
import app.settings.AppPreferences
import app.sse.FunctionConsumer
import app.ui.base.DefaultSchedulerProvider
import app.update2.ServiceListener
import app.util.isCtechBuild
import app.startup2.CallbackRouter
import com.norvivex.flex.AppConfig
import com.norvivex.flex.ctech.R
import com.norvivex.flex.service.NorvivexService
import connection2.ConnectionInfo
import connection2.ConnectionInfo.ConnectionState
import connection2.ErrorText
import app.connection2.AppProvider
import app.connection2.SocketHandler
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import util.AnchorUtil
import kotlin.jvm.internal.Ref
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Keeps one notification (id 5, channel "norvivex") in step with the connection state. It is also
 * the foreground notification of the service.
 */
class ConnectionNotifier : ServiceListener, app.ptt.StatusBarManager, qr.KoinLookupComponent {
    /**
     * Resolved once on first access; SYNCHRONIZED makes concurrent first reads share one instance.
     */
    val configLazy = lazy<AppConfig>(LazyThreadSafetyMode.SYNCHRONIZED) {
        this.getKoin().a.c().c(AppConfig::class, null, null)
    }
    /**
     * Read through the settings property; resolved once, under a lock, on first use.
     */
    val settingsLazy = lazy<AppPreferences>(LazyThreadSafetyMode.SYNCHRONIZED) {
        this.getKoin().a.c().c(AppPreferences::class, null, null)
    }
    /**
     * Gives the computation scheduler that drives the reconnect timer.
     */
    val scheduler = DefaultSchedulerProvider()

    val settings: AppPreferences
        get() = settingsLazy.value

    /**
     * Null means stopped: stop() returns at once and refreshNotification cancels instead of
     * building; the build paths dereference it with !!.
     */
    var context: Context? = null

    /**
     * Set by the [newVersionUpdate] callback; enables the "Update" notification action.
     */
    var newVersionAvailable = false

    /**
     * Must be non-null whenever context is set; stop() and showNotification dereference it with
     * !!.
     */
    var service: NorvivexService? = null

    /**
     * Safe to call twice, because the first call clears context and the second then returns at the
     * guard.
     */
    @Synchronized
    fun stop() {
        if (context == null)
            return

        // Unregistering first stops state callbacks from rebuilding the notification while the
        // teardown below runs.
        AppProvider.unregisterObserver(this)
        // A null info takes the cancel path: it cancels id 5, clears the stored info and media,
        // and disposes the reconnect timer.
        refreshNotification(null, null)
        statusSubscription?.dispose()
        statusSubscription = null
        stopSubscription?.dispose()
        stopSubscription = null
        // REMOVE drops the foreground notification together with the foreground state.
        ServiceCompat.stopForeground(service!!, ServiceCompat.STOP_FOREGROUND_REMOVE)
        service!!.stopSelf()
        service = null

        // Cleared last so that later refreshes and stop calls see the stopped state.
        context = null
    }

    /**
     * Renames the JVM getter so it does not clash with the getNotificationManager() function
     * below, which has the same signature.
     */
    @get:JvmName("notificationManagerOrNull")
    var notificationManager: NotificationManager? = null

    /**
     * Caches the manager lazily; while context is null it returns null and tries again on the next
     * call.
     */
    fun getNotificationManager(): NotificationManager? {
        if (notificationManager == null) {
            // API 26 and later use the typed lookup; older versions cast the result of the
            // string-keyed lookup.
            notificationManager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context?.getSystemService(NotificationManager::class.java)
            } else {
                context
                    ?.getSystemService(Context.NOTIFICATION_SERVICE)
                    as NotificationManager?
            }
        }
        return notificationManager
    }

    /**
     * Each intent is dereferenced with !! when its action is added, so it must be set before a
     * notification is built.
     */
    var updateIntent: Intent? = null
    var disconnectIntent: Intent? = null
    var openIntent: Intent? = null

    /**
     * statusSubscription and stopSubscription are disposed only by stop(); reconnectSubscription
     * is disposed on every refresh.
     */
    var statusSubscription: Disposable? = null
    var reconnectSubscription: Disposable? = null
    var stopSubscription: Disposable? = null

    /**
     * Common base for every notification. The title is formatted from the app name, a state text
     * and a media text. Example: Synchronised state with UDP disabled gives connected = true, so
     * the media text is udp-via-tcp.
     */
    fun buildNotification(context: Context, state: ConnectionState): NotificationCompat.Builder {
        val local = settings.isLocal()
        val connected = state == ConnectionState.Connected || state == ConnectionState.Synchronised

        // A null mediaConfig makes the == true test false, so the regular media text is used.
        val mediaText = if (connected && mediaConfig?.isUdpDisabled() == true) {
            context.getString(R.string.connect_media_udp_via_tcp)
        } else {
            context.getString(R.string.connect_media_regular)
        }

        // state entries are matched in their declaration order
        val stateText = context.getString(
            if (local) R.string.connected_to_local_group else when (state.ordinal) {
                0 -> R.string.connect_state_disconnected
                1 -> R.string.connect_state_connecting
                2 -> R.string.connect_state_connected
                3 -> R.string.connect_state_synchronised
                4 -> R.string.connect_state_connection_lost
                5 -> R.string.connect_state_waiting_reconnect
                else -> R.string.connect_state_unexpected
            }
        )

        val builder = NotificationCompat.Builder(context, "norvivex")
        // Icon precedence is mute, then connected, then reconnect; for example, muted while
        // Synchronised still shows the mute icon.
        builder.setSmallIcon(if (audioMuted) R.drawable.ic_notif_mute else if (connected) R.drawable.ic_stat else R.drawable.ic_notif_reconnect)
        builder.priority = NotificationCompat.PRIORITY_DEFAULT
        builder.setOngoing(true)
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        // Reads the context field rather than the parameter, so it throws if the field is null,
        // even when a context was passed in.
        val title = String.format(
            this.context!!.getString(R.string.notification_main_title),
            this.context!!.getString(R.string.app_name),
            stateText,
            mediaText
        )
        builder.setContentTitle(title)
        return builder
    }

    /**
     * Posts a Connecting-state notification with a Disconnect action; below API 26 it posts
     * nothing.
     */
    fun showDefaultNotification() {
        CrashLog.debug(TAG, "showDefaultNotification")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val context = this.context!!

            val host = settings.getHost()
            val media = settings.port
            val text = if (settings.isLocal()) {
                settings.getLocalGroupName()
            } else {
                // Remote mode shows host and port through the server format string; local mode
                // shows only the group name.
                String.format(context.getString(R.string.notification_main_text_server), host, media)
            }

            val builder = buildNotification(context, ConnectionState.Connecting)
            builder.setContentText(text)

            run {
                val disconnect = disconnectIntent!!

                // API 31 and later require a mutability flag on PendingIntents, so FLAG_IMMUTABLE
                // is set only above R.
                val notifyFlag = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R)
                    PendingIntent.FLAG_IMMUTABLE else 0

                val disconnectPending = PendingIntent.getService(
                    context,
                    0,
                    disconnect,
                    notifyFlag
                )

                builder.addAction(
                    R.drawable.ic_notif_logout,
                    context.getString(R.string.notification_action_disconnect),
                    disconnectPending
                )
            }

            showNotification(builder)
        }
    }

    /**
     * The last values passed in, reused by the listeners, setAudioMuted and newVersionUpdate to
     * re-render.
     */
    var connectionInfo: ConnectionInfo? = null
    var mediaConfig: SocketHandler? = null

    /**
     * Stores the new values before any check, so even a cancel records them; disposing the timer
     * first stops an old reconnect countdown.
     */
    fun refreshNotification(info: ConnectionInfo?, media: SocketHandler?) {
        connectionInfo = info
        mediaConfig = media
        reconnectSubscription?.dispose()

        // With no context, no info, or a logged-out or disconnected state, the notification is
        // removed instead of rebuilt.
        if (context == null || info == null ||
            info.state == ConnectionState.Logout ||
            info.state == ConnectionState.Dissconnected) {
            val notificationManager = getNotificationManager()
            notificationManager?.cancel(5)
            // Drops the cached manager so that the next lookup uses whatever context is current
            // then.
            this.notificationManager = null

            return
        }

        // values are read but not used
        settings.getHost()
        settings.port
        CrashLog.info(TAG, "this=$this" + "refreshNotification: ${ info.state }")
        // States not listed here leave the notification as it is.
        when (info.state) {
            ConnectionState.Connecting,
            ConnectionState.Connected,
            ConnectionState.Synchronised -> {
                onSynchronized(info.state)
            }
            ConnectionState.ConnectionLost -> {
                val context = this.context!!

                val builder = buildNotification(context, ConnectionState.ConnectionLost)

                val error = info.getError()

                // Error ordinal 0, and any ordinal above 16, map to the empty error text.
                val description = when (AnchorUtil.ordinalOf(error)) {
                    1 -> R.string.connect_error_short_unexpected_in_connection
                    2 -> R.string.connect_error_short_no_internet_connection
                    3 -> R.string.connect_error_short_no_wifi
                    4 -> R.string.connect_error_short_server_not_reachable
                    5 -> R.string.connect_error_short_security_error
                    6 -> R.string.connect_error_short_connection_lost
                    7 -> R.string.connect_error_short_unexpected_error_during_connection
                    8 -> R.string.connect_error_short_wrong_version
                    9 -> R.string.connect_error_short_wrong_username_or_password
                    10 -> R.string.connect_error_short_server_full
                    11 -> R.string.connect_error_short_username_in_use
                    12 -> R.string.connect_error_server_user_ban
                    13 -> R.string.connect_error_server_user_expired_password
                    14 -> R.string.connect_error_short_unexpected_reject_from_server
                    15 -> R.string.connect_error_short_encryption_mismatch
                    16 -> R.string.connect_error_short_server_version_mismatch
                    else -> R.string.connect_error_empty
                }

                builder.setContentText(context.getString(description))

                run {
                    val disconnect = disconnectIntent!!

                    val notifyFlag = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R)
                        PendingIntent.FLAG_IMMUTABLE else 0

                    val disconnectPending = PendingIntent.getService(
                        context,
                        0,
                        disconnect,
                        notifyFlag
                    )

                    builder.addAction(
                        R.drawable.ic_notif_logout,
                        context.getString(R.string.notification_action_disconnect),
                        disconnectPending
                    )
                }

                // The reconnect line uses the long error message from ErrorText, while the content
                // text above uses the short one.
                val text2 = String.format(
                    context.getString(R.string.notification_main_text_reconnect),
                    context.getString(ErrorText.messageRes(info.getError()))
                )

                val since = info.reconnect

                // IntRef lets the timer callback update the count it shares with this scope.
                // Example: a reconnect time 90,500 ms ago gives 90 seconds; abs keeps a future
                // time positive.
                val secondsRef = Ref.IntRef()
                secondsRef.element = kotlin.math
                    .abs((Date().time - since.time) / 1000).toInt()

                reconnectSubscription?.dispose()

                // Ticks every second, starting one second after subscribing. This branch does not
                // post directly; what is shown is left to NotificationTimerUpdate, which is given
                // the builder, text, counter and notifier.
                reconnectSubscription = Observable.interval(1, TimeUnit.SECONDS, scheduler.computation2())
                    .observeOn(op.a_2.a())
                    .subscribe(
                        FunctionConsumer(
                            NotificationTimerUpdate(secondsRef, builder, text2, this),
                            16
                        ),
                        CallbackRouter(ExceptionLogHandler, 15)
                    )
            }
            else -> { }
        }
    }

    /**
     * Handles the Connecting, Connected and Synchronised states; with no context it returns
     * without posting.
     */
    private fun onSynchronized(state: ConnectionState) {
        CrashLog.debug(TAG, "onSynchronized")

        val context = this.context ?: return

        val builder = getDisconnectAndUpdateNotification(context, state)

        val notifyFlag = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R)
            PendingIntent.FLAG_IMMUTABLE else 0

        // Only the Synchronised state makes a tap on the notification open the openIntent
        // activity.
        if (state == ConnectionState.Synchronised) {
            val openPending = PendingIntent.getActivity(
                context,
                0,
                openIntent,
                notifyFlag
            )

            builder.setContentIntent(openPending)
        }

        // Adds the Update action only when a new version was reported and this is not a ctech
        // build; updateIntent must then be set.
        if (newVersionAvailable && !isCtechBuild()) {
            run {
                val version = context.getString(R.string.notification_action_update)

                val openUpdate = updateIntent!!

                val openUpdatePending = PendingIntent.getService(
                    context,
                    0,
                    openUpdate,
                    notifyFlag
                )

                builder.addAction(
                    R.drawable.ic_notif_upgrade_inactive,
                    version,
                    openUpdatePending
                )
            }
        }

        showNotification(builder)
    }

    /**
     * Adds only the Disconnect action; onSynchronized adds the Update action afterwards.
     */
    private fun getDisconnectAndUpdateNotification(
        context: Context, state: ConnectionState
    ): NotificationCompat.Builder {
        CrashLog.debug(TAG, "getDisconnectAndUpdateNotification")
        CrashLog.debug(TAG, "getDisconnectNotification")

        val host = settings.getHost()
        val media = settings.port
        val text = if (settings.isLocal()) {
            settings.getLocalGroupName()
        } else {
            String.format(context.getString(R.string.notification_main_text_server), host, media)
        }

        val builder = buildNotification(context, state)
        builder.setContentText(text)

        run {
            val disconnect = disconnectIntent!!

            val notifyFlag = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R)
                PendingIntent.FLAG_IMMUTABLE else 0

            val disconnectPending = PendingIntent.getService(
                context,
                0,
                disconnect,
                notifyFlag
            )

            builder.addAction(
                R.drawable.ic_notif_logout,
                context.getString(R.string.notification_action_disconnect),
                disconnectPending
            )
        }

        return builder
    }

    /**
     * Creates the channel, builds the notification, then posts it with id 5 both as the foreground
     * notification and through the manager.
     */
    fun showNotification(
        builderN: NotificationCompat.Builder
    ) {
        try {
            CrashLog.info(TAG, "showNotification")
            // The channel must exist before the service posts to it.
            CreateChannelAction(this)()
            val notification = builderN.build()
            // androidx core 1.9 has no ServiceCompat.startForeground: the same two calls it makes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                // The MANIFEST type uses the foreground service types declared for the service in
                // the manifest.
                this.service!!.startForeground(5, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST)
            else
                this.service!!.startForeground(5, notification)

            // When the manager is null, the notify is skipped and the foreground post stands on
            // its own.
            val notificationManager = getNotificationManager()

            notificationManager?.notify(
                5,
                notification,
            )
        } catch (ex: NullPointerException) {
            CrashLog.debugSentry(TAG, "showNotification exception: ${ ex.message }")
            SilentCrashHandler(ex)
            return
        } catch (ex: RuntimeException) {
            CrashLog.debugSentry(TAG, "showNotification ignore RuntimeException: ${ ex.message }")
            return
        }
    }

    /** Set while PTT audio is muted for another app's call; the notification's icon shows it. */
    var audioMuted = false
        private set

    /** Re-renders with the last known state, if there is one, so the icon follows at once. */
    override fun setAudioMuted(muted: Boolean) {
        audioMuted = muted
        // With no info received yet, nothing is rebuilt; the flag still applies to the next
        // refresh.
        connectionInfo?.let { refreshNotification(it, mediaConfig) }
    }

    override fun newVersionUpdate(b: Boolean) {
        CrashLog.info(TAG, "newVersionUpdate $b")
        newVersionAvailable = b
        // Unlike setAudioMuted, this passes a null info through, and a null info cancels the
        // notification.
        refreshNotification(connectionInfo, mediaConfig)
    }

    companion object {
        /**
         * Volatile so that a write from one thread is visible to readers on other threads.
         */
        @Volatile
        var instance: ConnectionNotifier? = null
        private const val TAG = "c"
    }
}
