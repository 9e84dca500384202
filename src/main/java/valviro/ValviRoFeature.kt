/*
 * Adds the lone worker entry to the navigation menu and reacts to connection state while the entry
 * is attached. onMenuAttached builds the menu entry, creates the notifier and subscribes to
 * numeric connection states, turning some of them into a countdown message. startSensors and
 * stopSensors subscribe to the LWP manager to restart or halt its sensors. Every subscription goes
 * into disposables, which clear2 disposes before it resets the notifier, the status tracker and
 * the monitor. getMenuEntry needs onMenuAttached to have run first.
 */
package valviro

import android.content.Context
import android.os.Bundle
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R
import app.lwp.handlers.StartSensorDetectorLog
import app.lwp.handlers.StopSensorDetectorLog
import app.valviro.ValviRoNotifier
import app.emergency7.SyncStatusPresenter
import app.log.AppLogger
import app.log.CrashLog
import app.lwp.LwpSettingsFragment
import app.core.BaseFeature
import app.disposables.CompositeDisposable
import app.wallpaper.LiveWallpaperPlugin
import app.emergency9.ConnectionMonitor
import app.connection2.MessageSink
import app.feature.ActionOrder
import app.feature.FeatureHelper
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemBuilder
import app.feature.SimpleItemArgs
import app.feature.ViewFactory

class ValviRoFeature : BaseFeature(), MenuHost {
    val subscriptions: ConnectionMonitor = ConnectionMonitor()
    val valviRoHolder = FeatureHelper<ValviRoFeature>(ValviRoFeature::class.java)
    val connectionHolder = FeatureHelper<LiveWallpaperPlugin>(LiveWallpaperPlugin::class.java)
    var disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Set only in onMenuAttached, so reading it earlier through getMenuEntry throws
     * UninitializedPropertyAccessException.
     */
    lateinit var config: MenuItemBuilder.BuiltMenuItem
    /**
     * Null until onMenuAttached, so the safe calls skip notifications made before that.
     */
    var notifier:ValviRoNotifier? = null
    /**
     * The event types that getItemList hands out.
     */
    val events = listOf(
        Event.LWP_CREATE,
        Event.LWP_DELETE,
        Event.LWP_UPDATE,
        Event.LWP_HAS_DISPATCHER,
        Event.LWP_RELEASE
    )
    val statusTracker = SyncStatusPresenter()

    companion object {
        const val initialStatus: Int = 0
    }

    override fun canShow(context: Context): Boolean {
        return true
    }

    override fun onMenuAttached(ctx: Context) {
        // Starts each attach with a fresh container, since clear2 disposes the previous one.
        disposables = CompositeDisposable()
        MenuItemBuilder(
            ctx,
            ValviRoFeature::class.java
        ).apply {
            titleRes = R.string.lone_worker
            iconRes = R.drawable.ic_lw_inactive
            pressedColor = R.color.navigation_drawer_inactive
            activeColor = R.color.navigation_drawer_active
            inactiveColor = R.color.navigation_drawer_active
            order = ActionOrder.getOrder(ValviRoFeature::class.java)
            args = SimpleItemArgs(LwpSettingsFragment::class.java.name, Bundle(), false, false)
        }.build().apply {
            // Keeps the built entry so that getMenuEntry can return it.
            config = this as MenuItemBuilder.BuiltMenuItem
        }
        notifier = ValviRoNotifier(ctx)

        disposables.add(subscriptions.connectionState2().compose(
            bindToLifecycle()
        ).doOnNext { state ->
            CrashLog.debug("d", "=onChangeConnectionStatus state=$state")
            // Only states 2, 4, 7, 8 and 9 show a message; for example, state 4 shows the charging
            // text. States 0, 1, 3, 5 and 6 pass -1, the value clear2 also sends on teardown, and
            // any other state makes no call.
            when(state){
                0 -> notifier?.showCountdown(-1)
                1 -> notifier?.showCountdown(-1)
                2 -> notifier?.showCountdown(R.string.lwp_settings_limit_exceeded)
                3 -> notifier?.showCountdown(-1)
                4 -> notifier?.showCountdown(R.string.lwp_settings_disabled_by_charging)
                5 -> notifier?.showCountdown(-1)
                6 -> notifier?.showCountdown(-1)
                7 -> notifier?.showCountdown(R.string.lwp_settings_inactive)
                8 -> notifier?.showCountdown(R.string.lwp_settings_inactive)
                9 -> notifier?.showCountdown(R.string.lwp_settings_lost_network)
            }

        }.subscribe { })
    }

    override fun getMenuEntry(): MenuEntry? = config

    override fun getItemList(): Collection<Event> = events

    override fun getStore(): MessageSink? = null

    override fun clear2() {
        CrashLog.debug("d", "disable")
        // Disposing first stops later state events from showing a message after the -1 reset
        // below.
        disposables.dispose()
        notifier?.showCountdown(-1)
        stop()
        statusTracker.stop()
        valviRoHolder.signalResume()
        connectionHolder.signalResume()
        subscriptions.reset()
    }

    override fun <T> createChips(item: T): List<ViewFactory<T>>? {
        return null
    }

    override fun getItems(item: Any?): List<MenuEntry>? {
        return null
    }

    fun startSensors() {
        // Each emitted manager is checked, and only statuses 6 and 9 re-register its own emergency
        // listener and restart its sensors; other statuses are only logged. The subscription goes
        // into disposables so that clear2 ends it.
        disposables.add(subscriptions.observeLwpManager().subscribe(
            {
                AppLogger.verbose(StartSensorDetectorLog(it))
                when (it.statusInner.value) {
                    6 -> {
                        it.setEmergencyListener(it.emergencyListener)
                        it.restartSensors()
                    }
                    9 -> {
                        it.setEmergencyListener(it.emergencyListener)
                        it.restartSensors()
                    }
                }

            },
            {
                it.printStackTrace()
            }))
    }

    fun stopSensors() {
        // Runs for every emitted manager, clearing its dispatcher and stopping its event source
        // whatever its status; errors are only printed.
        disposables.add(subscriptions.observeLwpManager().subscribe(
            {
                AppLogger.verbose(StopSensorDetectorLog)
                it.emergencyDispatcher.clear()
                it.emergencyEventSource.stop()
            },
            {
                it.printStackTrace()
            }))
    }
}
