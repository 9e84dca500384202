/*
 * Runs a menu feature that follows sensor-check streams, shows three StateIndicator badges built
 * with 0, 1 and 2, and opens SensorCheckDialog. onMenuAttached must come first: it builds the
 * presenter, indicators, disposables and dialogGuard, subscribes to every stream, builds the menu
 * item and registers for connection updates, and clear2 undoes this. When the connection reaches
 * Synchronised, the "lwp_disp" preference is compared with lwpSynchronised, and a change calls
 * scheduleSensorCheck, which picks the badges to show and may start a 10-second timer.
 */
package app.wallpaper

import android.content.Context
import android.os.Bundle
import `as`.b_2
import app.callbacks2.ContactsErrorHandler
import app.callbacks2.ValidityErrorHandler
import app.channelfilter.CallbackAdapter
import app.config.PreferenceStore
import app.contacts.ContactStore
import app.core.BaseFeature
import app.emergency9.EmergencyManager
import app.feature.ActionOrder
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemBuilder
import app.feature.MenuItemBuilder.BuiltMenuItem
import app.feature.SessionStore
import app.feature.ViewFactory
import app.indicator.StateIndicator
import app.lastcheck.LastCheckStateConsumer
import app.listing.DispatchingCallback
import app.log.CrashLog
import app.media.session.ActionModeHandler
import app.media.session.MultiActionHandler
import app.profilestate.SensorCheckPresenter
import app.ptt5.HistoryDelegate
import app.sensor.SensorCheckLaterPrefs
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import sensorcheck.SensorCheckSource
import app.states.StatesErrorHandler
import app.ui.actions.ResultCallback
import app.videodialog.VideoDialogErrorHandler
import com.google.android.material.textfield.UserConfigRequiredErrorHandler
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.sensor_check.view.SensorCheckDialog
import com.norvivex.flex.service.model.isOfflineSoundDispatcherEnabled
import connection2.ConnectionInfo
import connection2.ConnectionService
import feature.connectionquality.CallbackDispatcher
import welsafen.WelsaFenViewModel
import mapping.ContactSwitchMapper
import navigation.Navigator
import app.connection2.AppProvider
import app.connection2.MessageSink
import java.util.concurrent.TimeUnit
import kotlin.Lazy

class LiveWallpaperPlugin : BaseFeature(), MenuHost, ConnectionService {

    companion object {
        const val ZERO_PERIOD = 0
    }

    var stateLazy: Lazy<SensorCheckSource> = b_2.a(SensorCheckSource::class.java)
    var presenter: SensorCheckPresenter? = null
    var menuItem: BuiltMenuItem? = null
    lateinit var enabledHandler: StateIndicator
    lateinit var sensorHandler: StateIndicator
    lateinit var checkHandler: StateIndicator
    lateinit var disposables: pp.a_2
    var subscriptions: EmergencyManager = EmergencyManager()
    var dialogGuard: SensorCheckLaterPrefs? = null
    var syncService: ContactStore? = null
    var navigator: Navigator? = AppProvider.getComponent(Navigator::class.java)
    var enabledSubject: lq.a_2<Boolean> = lq.a_2.c(false)
    /**
     * Last seen value of the "lwp_disp" preference; false until a Synchronised connection state
     * finds it true, and reset to false by clear2.
     */
    var lwpSynchronised = false
    var sensorCheckPending = true
    /**
     * The one pending 10-second follow-up from the not-pending branch of scheduleSensorCheck; kept
     * outside disposables so a live one can be detected and left running.
     */
    var sensorCheckTimer: Disposable? = null

    /**
     * Assigns the indicators, disposables and dialogGuard before subscribing, because the
     * consumers receive this instance and TaggedConsumer reads enabledHandler; a stream that emits
     * at once would otherwise reach an unset lateinit field. Every subscription goes into
     * disposables so clear2 can end them together.
     */
    override fun onMenuAttached(context: Context) {
        CrashLog.debug("d", "enable")
        presenter = SensorCheckPresenter(subscriptions.observeUser())
        syncService = AppProvider.app!!.get(ContactStore::class.java)
        enabledHandler = StateIndicator(context, 0)
        sensorHandler = StateIndicator(context, 1)
        checkHandler = StateIndicator(context, 2)
        disposables = pp.a_2()
        dialogGuard = SensorCheckLaterPrefs(context)
        disposables.c(stateLazy.value.getLastCheckState().subscribe(LastCheckStateConsumer(this), VideoDialogErrorHandler.INSTANCE))
        disposables.c(
            stateLazy.value.getLastRawState().subscribe(
                DispatchingCallback(presenter!!, 1),
                RawStateErrorHandler.INSTANCE
            )
        )
        disposables.c(stateLazy.value.getUserConfigRequired().subscribe(ResultCallback(this), UserConfigRequiredErrorHandler.b))
        // distinctUntilChanged keeps a repeated equal state from showing or hiding enabledHandler
        // again.
        disposables.c(stateLazy.value.getStates().distinctUntilChanged()
            .subscribe(TaggedConsumer(this, 0), StatesErrorHandler.INSTANCE))
        disposables.c(
            stateLazy.value.getUpdateRequired()
                .subscribe(CallbackDispatcher(this, 2), com.google.android.exoplayer2.drm.UpdateRequiredErrorHandler.b)
        )
        disposables.c(stateLazy.value.getValidityRequired().subscribe(HistoryDelegate(this), ValidityErrorHandler.INSTANCE))
        // WrappedListener opens the dialog with period 0 whenever this stream emits true.
        disposables.c(stateLazy.value.getLoginRequired()
            .subscribe(WrappedListener(this), WelsaFenViewModel.ERROR_HANDLER))
        val title = MenuItemBuilder(context, LiveWallpaperPlugin::class.java)
        title.titleRes = R.string.feature_lwp_test
        title.iconRes = R.drawable.ic_action_qrscan_inactive
        title.inactiveColor = R.color.navigation_drawer_inactive
        title.activeColor = R.color.navigation_drawer_active
        title.pressedColor = R.color.navigation_drawer_active
        title.order = ActionOrder.getOrder(LiveWallpaperPlugin::class.java)
        title.visible = true
        title.checkable = true
        title.action = MultiActionHandler(this)
        menuItem = title.build() as BuiltMenuItem
        val service = syncService
        if (service != null) {
            val contacts = service.observeContacts()
            // switchMap drops the previous selection stream each time observeContacts emits a new
            // value.
            val selected = contacts.switchMap(ContactSwitchMapper.INSTANCE)
            disposables.c(selected.subscribe(androidx.core.view.CallbackAdapter(this), ContactsErrorHandler.INSTANCE))
        }
        AppProvider.registerObserver(this)
    }

    override fun getMenuEntry(): MenuEntry? {
        return menuItem
    }

    override fun canShow(context: Context): Boolean {
        return true
    }

    override fun getItems(context: Any?): List<MenuEntry>? {
        return null
    }

    override fun <T> createChips(store: T): List<ViewFactory<T>>? {
        return null
    }

    override fun getStore(): MessageSink? {
        return null
    }

    override fun getItemList(): Collection<Event>? {
        return null
    }

    /**
     * Acts only on Synchronised states and only when the preference differs from lwpSynchronised:
     * with false stored and "lwp_disp" true, the flag becomes true and scheduleSensorCheck runs
     * once; later Synchronised updates with the same preference do nothing.
     */
    override fun onConnectionStateChanged(state: ConnectionInfo) {
        if (state.state === ConnectionInfo.ConnectionState.Synchronised) {
            val displayed = isLwpDisplayed()
            val changed = lwpSynchronised != displayed
            if (changed) {
                lwpSynchronised = displayed
                scheduleSensorCheck()
            }
        }
    }

    /**
     * Unregisters first so no connection update runs against a half-cleared feature. Setting
     * lwpSynchronised to false before scheduleSensorCheck makes that call hide the sensor and
     * check badges. presenter!! throws if no onMenuAttached came before.
     */
    override fun clear2() {
        CrashLog.debug("d", "disable")
        AppProvider.unregisterObserver(this)
        stop()
        presenter!!.stop()
        presenter = null
        lwpSynchronised = false
        scheduleSensorCheck()
        enabledHandler.hide()
        sensorCheckTimer?.dispose()
        disposables.dispose()
        navigator!!.closeDialog(SensorCheckDialog::class.java)
        syncService = null
        SessionStore.reset(AppProvider.app)
    }

    /**
     * Returns false when PreferenceStore is not available or yields no value.
     */
    fun isLwpDisplayed(): Boolean {
        val prefs = AppProvider.getComponent(PreferenceStore::class.java)
        return prefs?.getBoolean("lwp_disp") ?: false
    }

    /**
     * Nothing opens while dialogGuard reports isSensorCheckLater; otherwise the period reaches the
     * dialog under "sensor_check_period". Needs onMenuAttached to have set dialogGuard.
     */
    fun startSensorCheckDialog(period: Int) {
        CrashLog.debug("d", "startSensorCheckDialog period=$period later=${dialogGuard!!.isSensorCheckLater}")
        if (!dialogGuard!!.isSensorCheckLater) {
            val bundle = Bundle()
            bundle.putInt("sensor_check_period", period)
            navigator!!.openDialog(SensorCheckDialog::class.java, bundle)
        }
    }

    // Updates the indicators and, while the LWP display is on, schedules a delayed follow-up
    fun scheduleSensorCheck() {
        // Not synchronised: hide the sensor and check badges; enabledHandler is left as the state
        // stream set it.
        if (!lwpSynchronised) {
            sensorHandler.hide()
            checkHandler.hide()
        } else {
            if (sensorCheckPending) {
                sensorHandler.show()
                checkHandler.hide()
                // Each call in this branch adds another timer to disposables; after 10 seconds its
                // tick goes to CallbackAdapter(this, 2), and clear2 disposes any still waiting.
                disposables.c(
                    Observable.timer(10L, TimeUnit.SECONDS)
                        .observeOn(op.a_2.a())
                        .subscribe(CallbackAdapter(this, 2))
                )
            } else {
                enabledHandler.hide()
                sensorHandler.hide()
                checkHandler.show()
                val service = syncService
                // True when the selected contact has the offline sound dispatcher enabled; then no
                // follow-up timer is started.
                val syncPending = service != null && isOfflineSoundDispatcherEnabled(service.getSelected())
                if (!syncPending) {
                    val existing = sensorCheckTimer
                    // A live timer is kept: two calls within 10 seconds start only one
                    // ActionModeHandler timer, while a finished or disposed one is replaced.
                    val doNotSchedule = existing != null && !existing.isDisposed
                    if (!doNotSchedule) {
                        sensorCheckTimer = Observable.timer(10L, TimeUnit.SECONDS)
                            .observeOn(op.a_2.a())
                            .subscribe(ActionModeHandler(this))
                    }
                }
            }
        }
    }
}
