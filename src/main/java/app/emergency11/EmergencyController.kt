/*
 * Connects the injected EmergencyManager to the app's menu, message and broadcast plumbing.
 * onMenuAttached wires the manager with a sender, an incoming-emergency presenter, an
 * EmergencyPresenter and the EmergencyApi. It then builds the emergency menu item, registers this
 * object and a channel listener with AppProvider, and listens for incoming-emergency broadcasts.
 * Stop and sound messages go to stopEmergency or to the transmit controller's audio flag. clear2
 * undoes the attach in a fixed order: it unregisters everything, pushes reset values into the
 * manager's streams, completes two of them and clears the manager. onMenuAttached must run before
 * clear2, because clear2 reads the lateinit deferredEmergencyPreferences.
 */
package app.emergency11

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Pair
import app.channel.ChannelEventListener
import app.channel.PlaylistView
import app.connection2.AppProvider
import app.connection2.MessageSink
import app.contacts.ContactStore
import app.emergency.EmergencyPresenter
import app.emergency12.EmergencyDispatcher
import app.emergency2.EmergencyManager
import app.emergency2.TransmitController
import app.emergency4.SharedPrefsDeferredEmergencyStore
import app.emergency9.EmergencyApi
import emergency2.ListFragment
import app.feature.ActionOrder
import app.feature.FeatureHelper as FeatureHolder
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemBuilder
import app.feature.SimpleItemArgs
import app.feature.ViewFactory
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.ui.base.DefaultSchedulerProvider
import app.util.registerReceiverCompat
import call.CallConfig
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R
import app.model.Channel2 as Channel
import com.norvivex.flex.service.model.User
import connection2.ConnectionManager
import emergency.EmergencySender
import emergency.incoming.Clearable
import emergency.incoming.EmergencyConnector
import emergency.incoming.IncomingEmergencyPresenter
import valviro.ValviRoFeature
import lq.BehaviorSubject
import messaging.MessageHandler
import mp.Observable
import app.disposables.CompositeDisposable
import app.disposables.Disposable
import koin.KoinComponent
import koin.inject
import java.util.ArrayDeque
import java.util.HashMap

class EmergencyController : MenuHost,
    ChannelList,
    MessageHandler,
    Clearable,
    KoinComponent {

    /**
     * Forwards the id to the manager only while attached (context is non-null between
     * onMenuAttached and clear2); otherwise the call is dropped.
     */
    override fun setEmergencyDataId(l1: Long) {
        if (context != null) {
            this@EmergencyController.getEmergencyManager().showIncomingEmergencyUi(l1)
        }
    }

    fun isEmergencyActive(): Boolean {
        return getEmergencyManager().isEmergencyActive()
    }
    /**
     * Built in onMenuAttached and returned by getMenuEntry, so it is null until the first attach.
     */
    var emergencyFragment: MenuItemBuilder.BuiltMenuItem? = null
    /**
     * Built in onMenuAttached from the ConnectionManager and this controller's EmergencyManager.
     */
    var emergencySender: EmergencyConnector? = null
    private var userManager: ContactStore? = null
    private var channelManager: PlaylistView? = null
    /**
     * Non-null only between onMenuAttached and clear2; it gates setEmergencyDataId and supplies
     * the receiver unregistration in clear2.
     */
    private var context: Context? = null
    /**
     * Used by sendNewEmergency to restart the ValviRo sensors after a successful request, and only
     * while that feature is enabled.
     */
    private val presenterHolder = FeatureHolder(ValviRoFeature::class.java)
    private val disposables = CompositeDisposable()
    private val channelListener = ChannelListener()

    /**
     * Kept so clear2 unregisters the same receiver instance that onMenuAttached registered.
     */
    private var emergencyReceiver: EmergencyBroadcastReceiver? = null
    /**
     * Assigned in onMenuAttached; clear2 clears the stored deferred emergency through it and
     * throws if it was never assigned.
     */
    lateinit var deferredEmergencyPreferences: SharedPrefsDeferredEmergencyStore
    /**
     * Starts as false; a successful sendNewEmergency pushes false again.
     */
    val cancelDialogSubject = BehaviorSubject.createDefault(false)

    /**
     * A deque that is seeded on construction with exactly EMERGENCY then EMERGENCY_STOP; remove
     * and contains only delegate to ArrayDeque.
     */
    class EmergencyEventQueue : ArrayDeque<Event>() {
        init {
            add(Event.EMERGENCY)
            add(Event.EMERGENCY_STOP)
        }

        override fun remove(element: Event): Boolean {
            return super.remove(element)
        }

        override fun contains(element: Event): Boolean {
            return super.contains(element)
        }
    }

    inner class EmergencyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or a missing extra both yield -1L. For example, a broadcast without
            // the extra calls startTimer3(-1).
            val l1 = intent?.getLongExtra(
                "extra_emergency_event_data_id",
                -1L
            ) ?: -1L
            getEmergencyManager().startTimer3(l1)
        }

    }

    /**
     * Returns a fresh two-event queue on every call, so a caller that removes events from one
     * result does not affect later results.
     */
    override fun getItemList(): Collection<Event> {
        return EmergencyEventQueue()

    }

    /**
     * Resolved lazily from Koin on first access; getEmergencyManager() and the emergencyManager
     * property both return this one instance.
     */
    private val emergencyManagerDelegate: EmergencyManager by inject()

    fun getEmergencyManager(): EmergencyManager {
        return emergencyManagerDelegate
    }

    /**
     * The explicit JVM name keeps this property's getter from clashing with the
     * getEmergencyManager() function on the JVM.
     */
    @get:JvmName("emergencyManager")
    val emergencyManager: EmergencyManager get() = emergencyManagerDelegate

    private val soundControllerDelegate: TransmitController by inject()

    fun getSoundController(): TransmitController {
        return soundControllerDelegate
    }

    private val settingsDelegate: CallConfig by inject()

    fun observeSoundOn(): Observable<Boolean> {
        return getEmergencyManager().observeTransmitState()
    }

    fun observeEmergencyActive(): Observable<Boolean> {
        return getEmergencyManager().observeEmergencyState()
    }

    /**
     * Builds the lone-worker session for this gateway (LwpManager activates it): the feature's
     * sensor side serves the sensors, this emergency's run state pauses them, and a sensor emergency
     * that nobody cancels is sent as an emergency of its type. The session shares the manager's status,
     * which it starts as active (6, sensors on); a refused session subscribes its streams again.
     */
    fun connect(context: Context, gateway: app.connection.ConnectionGatewayManager, status: lq.a_2<Int>): app.lwp.handlers.EmergencyController {
        val sensors = app.sensors.EmergencySensorSource()
        status.onNext(6)
        // Declared before it is assigned so that the resubscribe lambda can refer to the session;
        // that lambda only dereferences it after construction has finished.
        lateinit var session: app.lwp.handlers.EmergencyController
        session = app.lwp.handlers.EmergencyController(
            status.subject,
            context,
            sensors,
            sensors,
            sensors,
            app.lifecycle.EmergencyEventListener { type -> getEmergencyManager().sendEmergency(type) },
            observeEmergencyActive(),
            { session.subscribeStreams() },
            gateway,
            io.reactivex.Observable.just(false)
        )
        return session
    }

    @SuppressLint("SimpleDateFormat")
    override fun onMenuAttached(ctx: Context) {
        AppLogger.verbose{"enable"}
        // Stored first so that setEmergencyDataId starts forwarding as soon as the controller is
        // attached.
        this.context = ctx
        userManager = AppProvider.app!!.get(
            ContactStore::class.java
        )
        channelManager =
            AppProvider.app!!.get(PlaylistView::class.java)
        // Paired with the unregisterObserver(this) call in clear2.
        AppProvider.registerObserver(this)
        val manager = getEmergencyManager()
        val sender = EmergencySender(ctx)
        val presenter = IncomingEmergencyPresenter(this)
        val soundController = getSoundController()
        val emergencyManager = getEmergencyManager()
        val schedulerProvider = DefaultSchedulerProvider()

        // The manager is initialised before the connector and the receiver, which both hand work
        // to it.
        manager.initialize(
            ctx,
                sender,
                presenter,
            EmergencyPresenter(
                soundController,
                    emergencyManager,
                    schedulerProvider

            ),
            getKoin().get<EmergencyApi>()

        )
        // Created on every attach; clear2 depends on this assignment.
        deferredEmergencyPreferences = SharedPrefsDeferredEmergencyStore(ctx)
        this.emergencySender =
            AppProvider.app!!.get(
                ConnectionManager::class.java
            ).let {
                EmergencyConnector(
                    it,
                getEmergencyManager()
                )
            }

        val builder = MenuItemBuilder(
            ctx,
            EmergencyController::class.java
        )
        builder.titleRes = R.string.emergency_call
        builder.iconRes = R.drawable.ic_emergency_menu_inactive
        builder.pressedColor = R.color.navigation_drawer_inactive
        builder.activeColor = R.color.navigation_drawer_active
        builder.inactiveColor = R.color.navigation_drawer_active
        builder.order = ActionOrder.getOrder(EmergencyController::class.java)
        val name = ListFragment::class.java.name
        val bundle = Bundle()
        val simpleItemArgs = SimpleItemArgs(name, bundle, false, true)
        builder.args = simpleItemArgs
        val build = builder.build()
        // The cast assumes build() returns a BuiltMenuItem; any other type throws
        // ClassCastException here.
        this.emergencyFragment = build as MenuItemBuilder.BuiltMenuItem
        AppProvider.registerObserver(
            channelListener
        )
        // The receiver is created per attach and stored, so clear2 can unregister it.
        val receiver = EmergencyBroadcastReceiver()
        emergencyReceiver = receiver
        ctx.registerReceiverCompat(
            receiver,
            IntentFilter("com.norvivex.emergency.INCOMING_EMERGENCY")
        )

    }

    /**
     * Only the type string decides the action: data and actor are ignored, and unknown types do
     * nothing.
     */
    override fun handleMessage(type: String, data: ByteArray, actor: User?) {
        when(type)    {
            "com.norvivex.emergency.EMERGENCY_STOP" -> {
                stopEmergency()
            }
            "com.norvivex.emergency.SOUND_ON" -> {
                getSoundController().setAudioEnabled(true)

            }
            "com.norvivex.emergency.SOUND_OFF" -> {
                getSoundController().setAudioEnabled(false)
            }
        }
    }

    override fun getMenuEntry(): MenuEntry? = emergencyFragment

    /**
     * Uses the same type-to-action mapping as handleMessage; the map and actor are ignored.
     */
    override fun handleMessageWithData(
        type: String,
        map: HashMap<String, String>?,
        actor: User?
    ) {
        when(type)    {
            "com.norvivex.emergency.EMERGENCY_STOP" -> {
                stopEmergency()
            }
            "com.norvivex.emergency.SOUND_ON" -> {
                getSoundController().setAudioEnabled(true)

            }
            "com.norvivex.emergency.SOUND_OFF" -> {
                getSoundController().setAudioEnabled(false)
            }
        }
    }

    override fun clear2() {
        AppLogger.verbose{"disable"}
        // Runs before context is nulled; the safe call makes it a no-op when the controller was
        // never attached.
        context?.unregisterReceiver(emergencyReceiver)
        context = null
        emergencyReceiver = null
        AppProvider.unregisterObserver(channelListener)
        getEmergencyManager().stop()
        disposables.clear()

        AppProvider.unregisterObserver(
            this
        )
        // The !! requires the transmit-state stream to already hold a value, and throws otherwise.
        // When it is true, stopEmergency is called before the streams are reset.
        val transmitting = getEmergencyManager().observeTransmitState().value!!
        if (transmitting) {
            stopEmergency()

        }
        deferredEmergencyPreferences.clearDeferredEmergency()
        getEmergencyManager().observeIsEmergency().onNext(false)
        // The type is reset to SOS before the stream is completed, so SOS is the last value its
        // subscribers receive.
        getEmergencyManager().observeEmergencyType()
            .onNext(EmergencyEventType.SOS)
        getEmergencyManager().observeEmergencyType().onComplete()
        // The event stream gets a final (false, null) pair before it is completed, which mirrors
        // the type stream above.
        getEmergencyManager()
            .observeEmergencyEvent()
            .onNext(
                Pair(false, null)
            )
        getEmergencyManager()
            .observeEmergencyEvent().onComplete()
        // The transmit state is set to false after the optional stopEmergency, and the manager is
        // cleared last, once all resets are done.
        getEmergencyManager()
            .observeTransmitState().onNext(false)
        getEmergencyManager().clear()

    }

    /**
     * Logs, then calls setLocalEmergency(true) on the manager. Both message handlers use it for
     * EMERGENCY_STOP, and clear2 uses it when transmit is on.
     */
    fun stopEmergency() {
        AppLogger.verbose{
            StringBuilder().append("endEmergencyInner move=").append(true).toString()
        }
            getEmergencyManager()
                .setLocalEmergency(true)


    }

    fun riseEmergencyWithCancelDialog() {
        AppLogger.verbose{"riseEmergencyWithCancelDialog"}
        getEmergencyManager().riseEmergencyWithCancelDialog()
    }

    /**
     * Passes the type to the manager's handleEmergencyType; no other state here changes.
     */
    fun sendEmergency(type: EmergencyEventType) {
        AppLogger.verbose{"sendEmergency"}
        getEmergencyManager().handleEmergencyType(type)

    }

    /**
     * Only onChannelRemoved (which logs) and onChannelsCleared (which may release the manager) do
     * anything.
     */
    inner class ChannelListener : ChannelEventListener {
        override fun onChannelAdded(c: Channel) {

        }

        override fun onChannelRemoved(c: Channel) {
            AppLogger.verbose{
                StringBuilder().append("onChannelRemove channel=").append(
                    c
                ).toString()
            }
        }

        override fun onChannelUpdated(c: Channel) {

        }

        override fun onChannelsCleared() {
            val manager = userManager
            // True only when userManager is set (after onMenuAttached) and isEnabled() returns
            // false. For example, before attach userManager is null, so the value is false and
            // release() is skipped.
            val currentUserConfigReady = manager != null && !manager.isEnabled()
            AppLogger.verbose{
                StringBuilder().append("onCurrentChannelUpdate isCurrentUserConfigReady=").
                append(currentUserConfigReady).toString()
            }
            if (currentUserConfigReady) {
                getEmergencyManager().release()

            }
        }

        override fun onListUpdated() {

        }
    }

    /**
     * The listener must be non-null (!! throws otherwise), while a null type is passed through
     * unchanged. The caller owns the returned Disposable.
     */
    fun sendNewEmergency(
        type: EmergencyEventType?,
        listener: EmergencyDispatcher?
    ): Disposable {
        AppLogger.verbose{"sendNewEmergency"}
        return getEmergencyManager()
            .requestEmergency(type, listener!!)
            .subscribe(
                {
                    // On success the cancel-dialog flag is reset to false before the sensors are
                    // restarted.
                    cancelDialogSubject.onNext(false)
                    // Sensors are stopped and then started again, and only when the ValviRo
                    // feature is enabled.
                    presenterHolder.whenEnabled {
                        it.stopSensors()
                    }
                    presenterHolder.whenEnabled {
                        it.startSensors()
                    }
                },
                {

                    // On failure the error is logged at debug level and handed to
                    // SilentCrashHandler; the cancel flag and sensors are left untouched.
                    AppLogger.debug{
                        StringBuilder().append("sendNewEmergency failed: ").append(it).toString()
                    }
                    SilentCrashHandler(it)

                }
            )
    }

    /**
     * The menu entry is always allowed to show, whatever the context.
     */
    override fun canShow(context: Context): Boolean {
        return true
    }

    /**
     * This host supplies no sub-items, chips or message sink; each of these three methods returns
     * null.
     */
    override fun getItems(route: Any?): List<MenuEntry>? {
        return null
    }

    override fun <T> createChips(t: T): List<ViewFactory<T>>? {
        return null
    }

    override fun getStore(): MessageSink? {
        return null
    }

}
