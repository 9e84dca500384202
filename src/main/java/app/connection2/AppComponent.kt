/*
 * Acts as the app's service locator. It builds each manager lazily through a factory object and
 * hands them out by interface class in get() or through typed getters. logEvent turns connection
 * codes into resets of the user, channel, notification, PTT, audio and config managers, then
 * always forwards the code to the ReconnectLoop. register files each observer into one concurrent
 * map per callback interface it implements, and the inner relay classes pass each callback on to
 * every entry of their map. Managers exist only after their first request, so the order in which
 * callers first touch them decides the order they are built.
 */
package app.connection2

import android.content.Context
import android.content.Intent
import android.location.Location
import app.battery.BatteryStatus
import app.battery.BatteryStatusMonitor
import app.calls.CallManager2
import app.calls.CallManagerImpl
import app.callstate.CallStateMachine
import app.callstate.CallStateMachineImpl
import app.channel.ChannelEventListener
import app.channel.PlaylistView
import app.config.EventListener
import app.config.PreferenceStore
import connection2.ConnectionInfo
import connection2.ConnectionManager
import connection2.ConnectionManager2
import connection2.ConnectionService
import connection2.ReconnectLoop
import connection.ConnectionConfig
import app.contacts.ContactSettings
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.core.TrafficStatsRecorder
import app.dialog2.DialogManager
import app.emergency11.EmergencyController
import app.emergency9.EmergencyApi
import app.encryption.EncryptionObserver
import garrolin.SecretWordCipher
import garrolin.SecretWordCipherImpl
import app.feature.FeatureHelper
import app.feature.MenuHost
import app.features2.FeatureContainerMap
import app.features2.FeatureManager
import app.features2.FeatureObserver
import filetransfer.FileTransferApi
import filetransfer.FileTransferManager
import app.location.IndoorPositionSource
import app.location.LocationConstants
import app.location.LocationStateSink
import app.log.AppLogger
import app.log.CrashLog
import app.model.Channel2
import app.model.User2
import app.navigation.NavigationManager
import app.navigation.Navigator
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import messaging.MessageSender
import app.notifications.NotificationObserver
import app.ptt.CallServiceContract
import app.ptt.PttErrorHandler
import app.ptt.PttManagerImpl
import app.ptt.PttState
import app.ptt.PttStopAction
import app.ptt.SessionListener
import app.adapters.ActionPredicateAdapterFive
import app.rx.ErrorConsumerAdapter
import app.adapters.Function1PredicateAdapter
import app.adapters.FunctionAdapter2
import app.settings.AppPreferences
import app.sound.AudioControl
import app.sound.AudioControlProxy
import app.sound.AudioEngine
import app.sound.VolumeSink
import app.speech.SpeechController
import app.speech.TtsSpeaker
import app.streaming.CaptureListener
import app.streaming.VideoCapture
import app.telephony.CellSignalMonitor
import app.update2.ServiceListener
import app.update2.UpdateManager
import app.update2.VersionInfoProvider
import app.util.sendLocalBroadcast
import com.norvivex.flex.DeviceState
import com.norvivex.flex.service.managers.server_config.ServerConfigManagerImpl
import events.AppObserver
import events.ServiceHandle
import store.DatabaseProvider
import store.SQLiteDatabaseProvider
import java.util.HashMap
import java.util.concurrent.TimeUnit
import org.koin.core.Koin

class ServiceHub(
    override val context: Context,
    val settings: AppPreferences,
    val serverSession: DeviceState,
    val connector: FeatureContainerMap
) : ServiceLocator, qr.KoinLookupComponent {

    val logger = AppProvider.cacheStore

    var pendingCallback: Disposable? = null
    @Volatile var ready = false

    /**
     * Each map keys an observer by itself, so registering the same object twice keeps one entry
     * and remove(observer) finds it again. ConcurrentHashMap lets a relay loop over values while
     * register or unregister run on other threads; that iteration is weakly consistent and never
     * throws ConcurrentModificationException.
     */
    private val audioObservers = java.util.concurrent.ConcurrentHashMap<Any, VolumeSink>()
    private val videoObservers = java.util.concurrent.ConcurrentHashMap<Any, CaptureListener>()
    private val encryptionObservers = java.util.concurrent.ConcurrentHashMap<Any, EncryptionObserver>()
    private val serverConfigObservers = java.util.concurrent.ConcurrentHashMap<Any, EventListener>()
    private val featureObservers = java.util.concurrent.ConcurrentHashMap<Any, FeatureObserver>()
    private val connectionObservers = java.util.concurrent.ConcurrentHashMap<Any, ConnectionService>()
    private val channelObservers = java.util.concurrent.ConcurrentHashMap<Any, ChannelEventListener>()
    private val userObservers = java.util.concurrent.ConcurrentHashMap<Any, ContactSettings>()
    private val notificationObservers = java.util.concurrent.ConcurrentHashMap<Any, NotificationObserver>()
    private val pttObservers = java.util.concurrent.ConcurrentHashMap<Any, SessionListener>()
    private val versionObservers = java.util.concurrent.ConcurrentHashMap<Any, ServiceListener>()
    private val locationObservers = java.util.concurrent.ConcurrentHashMap<Any, LocationStateSink>()

    /**
     * Each Lazy below wraps an initializer object, most of them given this hub. Nothing is built
     * until a getter, get() or a public .value first asks for it. Kotlin's plain lazy(...) is
     * synchronized by default, just like the explicit SYNCHRONIZED ones, so each value is built
     * once even when several threads ask at the same moment.
     */
    val sessionHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED, KoinLookupAuth(this))
    /**
     * Built eagerly with its own DialogManager. get() returns this same instance for Navigator.
     */
    val serviceManagers: NavigationManager = NavigationManager(DialogManager())
    private val encryptionManagerLazy: Lazy<SecretWordCipherImpl> = lazy(CreateNetworkComponents(this))
    private val serverConfigManagerLazy: Lazy<ServerConfigManagerImpl> = lazy(ServerConfigManagerFactory(this))
    private val sessionManagerLazy: Lazy<TtsSpeaker> = lazy(MessageRouterFactory(this))
    private val koinLazy: Lazy<EmergencyApi> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, KoinLookupSettings(this))
    val classMapperLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, KoinLookupSession(this))
    private val channelManagerLazy: Lazy<FeatureManager> = lazy(CreateRouterComponents(this))
    private val reconnectLoopLazy: Lazy<ReconnectLoop> = lazy(CreateSessionComponents(this))
    private val featureManagerLazy: Lazy<FileTransferManager> = lazy(TransferManagerFactory(this))
    /**
     * Holds the UserManagerImpl that getIoManager() returns and that get() hands out for
     * ContactStore, whatever the property's name suggests.
     */
    val connectionManager: Lazy<UserManagerImpl> = lazy(ConnectivityMonitorFactory(this))
    /**
     * Built eagerly from the context, not lazily. get() returns it for CellSignalMonitor.
     */
    val koinHelper = CellSignalMonitor(context)
    val audioMuteUseCase = lazy(LazyThreadSafetyMode.SYNCHRONIZED, AudioMuteUseCaseLookup(this))
    private val kernelManagerLazy: Lazy<AudioControlProxy> = lazy(ConnectionManagerFactory(this))
    private val callManagerLazy: Lazy<PlaylistView> = lazy(ReconnectRestFactory(this))
    private val restLazy = lazy(RestFactory(this))
    val bluetoothInteractor = lazy(LazyThreadSafetyMode.SYNCHRONIZED, BluetoothInteractorLookup(this))
    private val pttManagerLazy: Lazy<PttManagerImpl> = lazy(ServiceFactory(this))
    private val connectionSourcesLazy = lazy(ConnectionSourcesFactory(this))
    private val notificationManagerLazy: Lazy<MessageSender> = lazy(CreateSchedulerComponents(this))
    val stateListener = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ControllerCallbackLookup(this))
    private val locationManagerLazy: Lazy<UpdateManager> = lazy(TransferSessionFactory(this))
    /**
     * This initializer, like those at the two Lazies for BatteryStatusMonitor and CallManagerImpl,
     * receives no reference to the hub.
     */
    private val userManagerLazy: Lazy<SQLiteDatabaseProvider> = lazy(DefaultSettingsProvider)
    private val mediaSessionManagerLazy: Lazy<CallStateMachineImpl> = lazy(CallFactory(this))
    private val accountManagerLazy: Lazy<BatteryStatusMonitor> = lazy(MetricsFactory)
    private val deviceManagerLazy: Lazy<TrafficStatsRecorder> = lazy(NetworkMonitorFactory(this))
    private val eventBusLazy: Lazy<CallManagerImpl> = lazy(EventBusFactory)
    val versionUpdateInteractor = lazy(LazyThreadSafetyMode.SYNCHRONIZED, VersionUpdateInteractorLookup(this))
    private val videoManagerLazy: Lazy<VideoCapture> = lazy(ServiceComponentsFactory(this))
    private val voiceManagerLazy: Lazy<LocationConstants> = lazy(ConnectionFactory(this))

    /**
     * Kotlin runs property initializers and init blocks in declaration order. This log therefore
     * comes after every field above is set up and before the Lazies below exist.
     */
    init {
        AppLogger.verbose(InitLogger)
    }

    private val networkUsageListenerLazy = lazy(NetworkUsageListenerFactory(this))
    /** The call counters the call actions report to (built on first request). */
    private val callAnalyticsLazy = lazy { analytics.CallAnalytics() }
    /**
     * The lambda captures the hub, so the AppInitializer is built with this instance on its first
     * request.
     */
    private val appInitializerLazy = lazy { startup.AppInitializer(this) }
    private val pinControllerLazy = lazy { app.pin.PinController() }

    /** Registered while the service is stopped; StartupTask unregisters it. */
    val networkUsageListener: AppObserver get() = networkUsageListenerLazy.value as AppObserver
    /** The stop sequence's last step (StopHandler), kept until it has run. */
    var stopDisposable: Disposable? = null
    /** The message sinks that StartupTask registers besides the managers: channels and users. */
    val mediaManager get() = restLazy.value
    val userMessageHandler get() = connectionSourcesLazy.value

    /** Runs the notification sends off the caller's thread (messaging.MessageSender). */
    inner class SchedulerSink : java.util.concurrent.Executor {
        /**
         * Hands the command to the RxJava 3 io scheduler and returns at once. The command then
         * runs once on a pooled worker thread, not the caller's.
         */
        override fun execute(command: Runnable) {
            io.reactivex.rxjava3.schedulers.Schedulers.io().scheduleDirect(command)
        }
    }

    /**
     * Getting the ReconnectLoop builds it on first use. It is then told that the media connection
     * changed.
     */
    override fun onStart() {
        val manager = getConnectionManager()
        CrashLog.debug("ReconnectLoop", "onMediaConnectionChanged()")
        manager.onMediaConnectionChanged()
    }

    /**
     * Looks up serviceClass by equality, so only the exact classes listed match; a subtype or an
     * unlisted interface reaches the RuntimeException. Some interfaces share one instance:
     * ConnectionManager and ConnectionManager2 both return the same ReconnectLoop, and
     * FeatureManager and features.FeatureComponent the same channel manager. Each cast to T is
     * unchecked, so a wrong caller type fails only where the caller uses the result.
     */
    override fun <T : ServiceHandle> get(serviceClass: Class<T>): T {
        return when (serviceClass) {
            Navigator::class.java -> serviceManagers as T
            ConnectionManager::class.java -> getConnectionManager() as T
            ConnectionManager2::class.java -> getConnectionManager() as T
            PlaylistView::class.java -> getCallManager() as T
            ContactStore::class.java -> getIoManager() as T
            FeatureManager::class.java -> getChannelManager() as T
            features.FeatureComponent::class.java -> getChannelManager() as T
            CallServiceContract::class.java -> getPttManager() as T
            AudioControl::class.java -> getKernelManager() as T
            MessageSender::class.java -> getNotificationManager() as T
            PreferenceStore::class.java -> getServerConfigManager() as T
            // A new ConfigReader is made on every call. It forwards each key to observeValue on
            // the server config manager.
            app.remoteconfig.ConfigReader::class.java -> app.remoteconfig.ConfigReader { getServerConfigManager().observeValue(it) } as T
            FileTransferApi::class.java -> getFeatureManager() as T
            VersionInfoProvider::class.java -> getLocationManager() as T
            SecretWordCipher::class.java -> getEncryptionManager() as T
            SpeechController::class.java -> getSessionManager() as T
            DatabaseProvider::class.java -> getUserManager() as T
            CallStateMachine::class.java -> getMediaSessionManager() as T
            BatteryStatus::class.java -> getAccountManager() as T
            CellSignalMonitor::class.java -> koinHelper as T
            // Reads the Lazy directly, since no getter exists for this call manager.
            CallManager2::class.java -> eventBusLazy.value as T
            VideoCapture::class.java -> getVideoManager() as T
            IndoorPositionSource::class.java -> getVoiceManager() as T
            analytics.CallAnalytics::class.java -> callAnalyticsLazy.value as T
            startup.AppInitializer::class.java -> appInitializerLazy.value as T
            app.pin.PinController::class.java -> pinControllerLazy.value as T
            // Returns the shared ConnectionNotifier.instance when it is set. Otherwise each call
            // builds a fresh ConnectionNotifier, and this method does not store it.
            app.ptt.StatusBarManager::class.java -> (connection.ConnectionNotifier.instance ?: connection.ConnectionNotifier()) as T
            else -> throw RuntimeException("Service manager class not found: $serviceClass")
        }
    }

    /**
     * Branches on code. 0 does a full reset and 2 a lighter one. 4 marks the audio engine as
     * reconnecting and schedules a PTT stop. Any other non-zero code resets nothing. Every path
     * ends in setState. Calling a getter here builds that manager if it does not exist yet.
     */
    override fun logEvent(code: Int, mode: Int, vararg protocols: Any?) {
        if (code != 0) {
            // Used only by the code 2 branch; the code 4 branch never reads it.
            var session: Session? = null

            if (code != 2) {
                // Connection lost: the engine is flagged disconnected and reconnecting and loses
                // its active session. PTT gets a delayed stop. Observable.delay uses RxJava's
                // computation scheduler by default, so PttStopAction runs about 500 ms later on
                // that thread.
                if (code == 4) {
                    val engine = getKernelManager().engine
                    CrashLog.debug(AudioEngine.TAG, "onConnectionLost")
                    engine.setConnected(false)
                    engine.activeSession = null
                    engine.setReconnecting(true)
                    val pttManager = getPttManager()
                    // Emits once after a short delay so the PTT state is reset after the connection drop
                    pttManager.stopDisposable = Observable.just(true)
                        .delay(500L, TimeUnit.MILLISECONDS)
                        .subscribe(
                            FunctionAdapter2(PttStopAction(pttManager), 22),
                            ErrorConsumerAdapter(PttErrorHandler.instance, 23)
                        )
                    // Pending PTT requests are dropped at once, before the delayed stop action
                    // fires.
                    pttManager.pendingRequests.clear()
                }
            } else {
                // Takes the first Session among the varargs; session stays null if none is passed.
                for (o in protocols) {
                    if (o is Session) {
                        session = o
                        break
                    }
                }

                // Light reset for code 2. It clears the selection, user lookups, notifications and
                // channels. The current user, userCache, pendingUpdates and the server config are
                // kept. Compared with code 0, it calls clearSelection instead of sortItems.
                getKernelManager().cleanUp(session)
                getCallManager().clearSelection()
                val users = getIoManager()
                users.usersByUid.clear()
                users.isResyncUserList = true
                users.allUsers.clear()
                CrashLog.debug(UserManagerImpl.TAG, "cleanLight isResyncUserList = true")
                getPttManager().cancelPtt()
                val notifications = getNotificationManager()
                // lastId goes back to 0L together with the queue, so the sender's counter and
                // pending items are reset together.
                notifications.lastId = 0L
                notifications.queue.clear()
                val channelManager = getChannelManager()
                CrashLog.debug("f", "clean")
                channelManager.items.clear()
            }
        } else {
            // Full reset for code 0, with the same first-Session scan as the code 2 branch.
            var session: Session? = null
            for (o in protocols) {
                if (o is Session) {
                    session = o
                    break
                }
            }

            // Only this branch empties the server config map.
            getServerConfigManager().config.clear()
            getKernelManager().cleanUp(session)
            getCallManager().sortItems()
            val users = getIoManager()
            // Only the full reset drops the current user, the user cache and the pending updates.
            users.currentUser = null
            users.userCache.clear()
            users.usersByUid.clear()
            users.pendingUpdates.clear()
            users.isResyncUserList = true
            users.allUsers.clear()
            CrashLog.debug(UserManagerImpl.TAG, "clean isResyncUserList = true")
            getPttManager().cancelPtt()
            val notifications = getNotificationManager()
            notifications.lastId = 0L
            notifications.queue.clear()
            val channelManager = getChannelManager()
            CrashLog.debug("f", "clean")
            channelManager.items.clear()
        }

        // Runs for every code after the branch above. By the time the ReconnectLoop receives the
        // state, the reset managers are already emptied. A null or Session-free protocols list is
        // forwarded unchanged.
        getConnectionManager().setState(code, mode, *protocols)
    }

    /**
     * An observer that implements several callback interfaces goes into every matching map, and
     * one that implements none is silently not stored. Each call logs at warning level.
     */
    override fun register(observer: AppObserver) {
        AppLogger.warning { "registerObserver" }
        if (observer is ConnectionService) connectionObservers[observer] = observer
        if (observer is ChannelEventListener) channelObservers[observer] = observer
        if (observer is ContactSettings) userObservers[observer] = observer
        if (observer is FeatureObserver) featureObservers[observer] = observer
        if (observer is SessionListener) pttObservers[observer] = observer
        if (observer is NotificationObserver) notificationObservers[observer] = observer
        if (observer is EventListener) serverConfigObservers[observer] = observer
        if (observer is ServiceListener) versionObservers[observer] = observer
        if (observer is EncryptionObserver) encryptionObservers[observer] = observer
        if (observer is VolumeSink) audioObservers[observer] = observer
        if (observer is CaptureListener) videoObservers[observer] = observer
        if (observer is LocationStateSink) locationObservers[observer] = observer
    }

    /**
     * Removes the observer from all twelve maps whatever it implements; removing a key that is
     * absent does nothing.
     */
    override fun unregister(observer: AppObserver) {
        connectionObservers.remove(observer)
        channelObservers.remove(observer)
        userObservers.remove(observer)
        featureObservers.remove(observer)
        pttObservers.remove(observer)
        notificationObservers.remove(observer)
        serverConfigObservers.remove(observer)
        versionObservers.remove(observer)
        encryptionObservers.remove(observer)
        audioObservers.remove(observer)
        videoObservers.remove(observer)
        locationObservers.remove(observer)
    }

    /**
     * Runs function each time the merged sound-on and emergency-active streams emit a value that
     * passes the PassThroughBoolean filter, not just once. Nothing is subscribed unless
     * FeatureHelper calls the lambda with the EmergencyController feature. Stream errors go to
     * StopErrorLogger.
     */
    override fun runWhenReady(function: () -> Unit) {
        AppLogger.verbose { "stopCallOnEmergency" }
        val helper = FeatureHelper(EmergencyController::class.java)
        helper.whenEnabled { feature ->
            val merged = feature.observeSoundOn().mergeWith(feature.observeEmergencyActive())
            @Suppress("UNCHECKED_CAST") val predicate = PassThroughBoolean as (Any?) -> Any?
            merged.filter(ActionPredicateAdapterFive(predicate, 15)).subscribe(Function1PredicateAdapter({ _: Boolean ->
                function()
            }, 14), FunctionAdapter2(StopErrorLogger, 17))
        }
    }

    /**
     * Passes a null config to ReconnectLoop.connect unchanged; this method does no checks of its
     * own.
     */
    fun connect(info: ConnectionConfig?) {
        AppLogger.verbose { "connect" }
        val manager = getConnectionManager()
        manager.connect(info)
    }

    fun getVideoManager(): VideoCapture = videoManagerLazy.value
    fun getMediaSessionManager(): CallStateMachineImpl = mediaSessionManagerLazy.value
    fun getUserManager(): SQLiteDatabaseProvider = userManagerLazy.value
    fun getDeviceManager(): TrafficStatsRecorder = deviceManagerLazy.value
    override fun isReady(): Boolean = ready
    /**
     * Always returns the Koin held by the shared KoinLookupComponent object, not one owned by this
     * hub.
     */
    override fun getKoin(): Koin = qr.KoinLookupComponent.SharedKoin.a()
    /**
     * The same TrafficStatsRecorder instance that getDeviceManager() returns.
     */
    override val networkMonitor: TrafficStatsRecorder get() = getDeviceManager()
    /**
     * Only sends a local broadcast with the kicked_from_server action; no manager is reset here.
     */
    override fun onStop() {
        context.sendLocalBroadcast(Intent("com.norvivex.flex.action.kicked_from_server"))
    }

    fun getAccountManager(): BatteryStatusMonitor = accountManagerLazy.value
    fun getVoiceManager(): LocationConstants = voiceManagerLazy.value
    fun getKernelManager(): AudioControlProxy = kernelManagerLazy.value
    fun getCallManager(): PlaylistView = callManagerLazy.value
    /**
     * Every connection entry point in this class (onStart, connect, logEvent and get()) goes
     * through this single ReconnectLoop.
     */
    fun getConnectionManager(): ReconnectLoop = reconnectLoopLazy.value
    fun getEncryptionManager(): SecretWordCipherImpl = encryptionManagerLazy.value
    fun getChannelManager(): FeatureManager = channelManagerLazy.value
    fun getNotificationManager(): MessageSender = notificationManagerLazy.value
    fun getPttManager(): PttManagerImpl = pttManagerLazy.value
    fun getServerConfigManager(): ServerConfigManagerImpl = serverConfigManagerLazy.value
    fun getFeatureManager(): FileTransferManager = featureManagerLazy.value
    fun getSessionManager(): TtsSpeaker = sessionManagerLazy.value
    /**
     * Reads the Lazy named connectionManager, which holds the user manager.
     */
    fun getIoManager(): UserManagerImpl = connectionManager.value
    fun getLocationManager(): UpdateManager = locationManagerLazy.value


    companion object {
        /**
         * The only path in this class to the EmergencyApi Lazy. Because it sits in the companion
         * object, the caller must pass the hub.
         */
        fun getFlowManager(component: ServiceHub): EmergencyApi = component.koinLazy.value
    }

    /**
     * The relays are inner classes, so they read this hub's maps at call time. Each callback
     * reaches every observer registered at that moment, in ConcurrentHashMap order. An observer
     * that throws stops the loop for those after it.
     */
    inner class ConnectionObserverRelay : ConnectionService {
        override fun onConnectionStateChanged(state: ConnectionInfo) {
            for (observer in connectionObservers.values) {
                observer.onConnectionStateChanged(state)
            }
        }
    }

    /**
     * Each of the five channel callbacks is passed on unchanged to every registered
     * ChannelEventListener.
     */
    inner class ChannelObserverRelay : ChannelEventListener {
        override fun onChannelAdded(channel: Channel2) {
            for (observer in channelObservers.values) {
                observer.onChannelAdded(channel)
            }
        }

        override fun onChannelRemoved(channel: Channel2) {
            for (observer in channelObservers.values) {
                observer.onChannelRemoved(channel)
            }
        }

        override fun onChannelUpdated(channel: Channel2) {
            for (observer in channelObservers.values) {
                observer.onChannelUpdated(channel)
            }
        }

        override fun onChannelsCleared() {
            for (observer in channelObservers.values) {
                observer.onChannelsCleared()
            }
        }

        override fun onListUpdated() {
            for (observer in channelObservers.values) {
                observer.onListUpdated()
            }
        }
    }

    /**
     * Null users are passed through to observers as they are.
     */
    inner class UserObserverRelay : ContactSettings {
        override fun onListUpdated() {
            for (observer in userObservers.values) {
                observer.onListUpdated()
            }
        }

        override fun onCurrentUserUpdate() {
            for (observer in userObservers.values) {
                observer.onCurrentUserUpdate()
            }
        }

        override fun onUserAdd(user: User2?) {
            for (observer in userObservers.values) {
                observer.onUserAdd(user)
            }
        }

        override fun onUserRemove(user: User2?) {
            for (observer in userObservers.values) {
                observer.onUserRemove(user)
            }
        }

        override fun onUserUpdate(user: User2?) {
            for (observer in userObservers.values) {
                observer.onUserUpdate(user)
            }
        }
    }

    /**
     * Forwards the new enabled flag to every registered EncryptionObserver.
     */
    inner class EncryptionObserverRelay : EncryptionObserver {
        override fun onEncryptionChanged(enabled: Boolean) {
            for (observer in encryptionObservers.values) {
                observer.onEncryptionChanged(enabled)
            }
        }
    }

    /**
     * A null menuHost is passed on unchanged.
     */
    inner class FeatureObserverRelay : FeatureObserver {
        override fun onFeatureChanged(menuHost: MenuHost?, enabled: Boolean) {
            for (observer in featureObservers.values) {
                observer.onFeatureChanged(menuHost, enabled)
            }
        }
    }

    inner class NotificationObserverRelay : NotificationObserver {
        // Observers are only notified when a sender is known
        override fun handleMessage(type: String, data: ByteArray, sender: User2?) {
            // filterIsInstance copies the values into a new list first, so this loop runs over a
            // snapshot taken when the call starts.
            for (observer in notificationObservers.values.filterIsInstance<NotificationObserver>()) {
                if (sender != null) {
                    observer.handleMessage(type, data, sender)
                }
            }
        }

        /**
         * The data map may be null and is passed on as is. As in handleMessage, the loop runs over
         * a list copy.
         */
        override fun handleMessageWithData(type: String, data: HashMap<String, String>?, sender: User2?) {
            val observers = notificationObservers.values.filterIsInstance<NotificationObserver>()
            for (observer in observers) {
                if (sender != null) {
                    observer.handleMessageWithData(type, data, sender)
                }
            }
        }
    }

    /**
     * Forwards each PttState to every registered SessionListener.
     */
    inner class PttObserverRelay : SessionListener {
        override fun onStateChanged(state: PttState) {
            for (observer in pttObservers.values) {
                observer.onStateChanged(state)
            }
        }
    }

    /**
     * A null value is passed on, so observers must handle a config key whose value is null.
     */
    inner class ServerConfigObserverRelay : EventListener {
        override fun onConfigChanged(key: String, value: String?) {
            for (observer in serverConfigObservers.values) {
                observer.onConfigChanged(key, value)
            }
        }
    }

    /**
     * Passes all four arguments on unchanged to every registered VolumeSink.
     */
    inner class AudioObserverRelay : VolumeSink {
        override fun onVolumeChanged(stream: Int, enabled: Boolean, volume: Int, changed: Boolean) {
            for (observer in audioObservers.values) {
                observer.onVolumeChanged(stream, enabled, volume, changed)
            }
        }
    }

    /**
     * Tells every registered ServiceListener whether the version changed.
     */
    inner class VersionObserverRelay : ServiceListener {
        override fun newVersionUpdate(versionChanged: Boolean) {
            for (observer in versionObservers.values) {
                observer.newVersionUpdate(versionChanged)
            }
        }
    }

    /**
     * Forwards the video mode and capture state together to every registered CaptureListener.
     */
    inner class VideoObserverRelay : CaptureListener {
        override fun onStateChanged(mode: VideoCapture.VideoMode, state: VideoCapture.CaptureState) {
            for (observer in videoObservers.values) {
                observer.onStateChanged(mode, state)
            }
        }
    }

    /**
     * Each of the five location callbacks is passed on unchanged to every registered
     * LocationStateSink.
     */
    inner class LocationObserverRelay : LocationStateSink {
        override fun onInnerLocationUpdate(location: Location) {
            for (observer in locationObservers.values) {
                observer.onInnerLocationUpdate(location)
            }
        }

        override fun onTimeUpdate(time: Long) {
            for (observer in locationObservers.values) {
                observer.onTimeUpdate(time)
            }
        }

        override fun onIndoorStateChanged(indoor: Boolean) {
            for (observer in locationObservers.values) {
                observer.onIndoorStateChanged(indoor)
            }
        }

        override fun onLocationUpdate(location: Location) {
            for (observer in locationObservers.values) {
                observer.onLocationUpdate(location)
            }
        }

        override fun onGpsLocationStateUpdate(state: Boolean) {
            for (observer in locationObservers.values) {
                observer.onGpsLocationStateUpdate(state)
            }
        }
    }
}
