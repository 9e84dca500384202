/*
 * Runs the service startup sequence as a Callable on the ServiceHub taken from AppProvider.app. It
 * first picks the connection manager implementation and builds a message router. It then brings up
 * telephony monitoring, connection, video, session, channel, notification, update, preference,
 * encryption, storage, battery, PTT, beacon, device and location parts in a fixed order, and
 * finally marks the hub ready. Many steps assign fields on manager objects, such as context,
 * preferences, receivers and disposables, which later steps or those managers' listeners read
 * back. Reactive subscriptions are mostly added to each manager's own disposables.
 */
package app.connection2

import android.app.NotificationManager
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import audio.AudioRouteListener
import beacon.BeaconListener
import beacon.StartBeaconLog
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.service.managers.location.idle.DeviceIdleReceiver
import connection2.ConnectionManager2
import connection2.WifiConnectionManager
import filetransfer.StartMessage
import app.intent.select.ReceiverManager
import io.reactivex.Observable
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import app.location.DefaultErrorHandler
import app.location.ErrorHandlerNoOp
import app.location.FeatureEventFilter
import app.location.GPS_ERROR_LOGGER as GpsErrorLogger
import app.location.GpsLocationRelay
import app.location.GpsProviderStateRef
import app.location.GpsStateHandler
import app.location.HAS_LOCATION_FILTER as HasLocationFilter
import app.location.IdleErrorHandler
import app.location.IdleStateRef
import app.location.IdleUpdatesLogMessage
import app.location.INDOOR_ERROR_LOGGER as IndoorErrorLogger
import app.location.IndoorLocationSetter
import app.location.IndoorPositionHandler
import app.location.InnerLocationRef
import app.location.LOCATION_CHANGED_FILTER as LocationChangedFilter
import app.location.LOCATION_ERROR_LOGGER as LocationErrorLogger
import location.LocationErrorReporter
import app.location.LocationUpdateHandler
import app.location.NonEmptyLocationFilter
import app.location.NotEqualToFilter
import app.location.RequirementsChangedRef
import app.location.RequirementsCheckRef
import app.location.StartLogMessage
import app.location.TimeoutErrorHandler
import app.location.ValidLocationFilter
import app.log.AppLogger
import app.log.CrashLog
import app.model.isTrAllowed
import notification.ChannelCreator
import app.config.PreferenceStore
import ptt.PttEventCallback
import ptt.PttIntentCallback
import ptt.PttStateCallback
import ptt.StartPttLog
import app.rx.ext.DisposableExt
import garrolin.ErrorReporter
import garrolin.SettingsChangeListener
import store.StoreDatabaseHelper
import app.telephony.StartStateLog
import telephony.TelephonyStartLog
import app.update2.ConnectionReadyHandler
import app.update2.ReportErrorAction
import app.update2.StartLabelAction
import util.isDeviceVariant
import util.isVariantBuild
import util.registerReceiverCompat
import util.registerReceiverWithPermission

/**
 * enabled selects the connection manager: true puts a WifiConnectionManager in place and false a
 * ConnectionManager2, but only when that differs from the current stopped flag.
 */
internal class StartupTask(
    private val context: Context,
    private val enabled: Boolean
) : Callable<Unit> {
    override fun call() {
        val ctx = context
        val isEnabled = enabled
        AppLogger.verbose(StartMessageProvider)
        // The !! throws NullPointerException if the hub is not yet set, and in that case none of
        // the startup runs.
        val serviceHub = AppProvider.app!!
        AppLogger.verbose(StartLog(serviceHub))
        val reconnectLoop = serviceHub.getConnectionManager()
        // The implementation is replaced only when the mode changes. For example, stopped=false
        // with enabled=true swaps in WifiConnectionManager and sets stopped=true. A later call
        // with enabled=true then keeps that same instance.
        if (reconnectLoop.stopped != isEnabled) {
            reconnectLoop.stopped = isEnabled
            reconnectLoop.connectionManager =
                if (isEnabled) WifiConnectionManager(
                    reconnectLoop.service,
                    reconnectLoop.serviceManagers,
                    reconnectLoop.settings
                )
                else ConnectionManager2(
                    reconnectLoop.service,
                    reconnectLoop.settings,
                    reconnectLoop.resourceSettings,
                    reconnectLoop.serviceManagers,
                    reconnectLoop.components,
                    reconnectLoop.sessionFactory
                )
        }
        // Six handlers are registered here, and the router is later assigned to the channel
        // manager's messageRouter.
        val router = MessageRouter()
        router.register(serviceHub.getServerConfigManager())
        router.register(serviceHub.mediaManager)
        router.register(serviceHub.userMessageHandler)
        router.register(serviceHub.getKernelManager())
        router.register(serviceHub.getPttManager())
        router.register(serviceHub.getNotificationManager())
        // koinHelper acts as the cell monitor: the telephony manager, listener, subjects and
        // call-state receiver below all live on it.
        val cellMonitor = serviceHub.koinHelper
        val ctx2 = serviceHub.context
        AppLogger.verbose(TelephonyStartLog)
        // The non-null cast throws if the phone service is unavailable, so no telephony listening
        // is set up in that case.
        val systemService = ctx2.getSystemService("phone")
        cellMonitor.telephonyManager = systemService as TelephonyManager
        val manager = cellMonitor.telephonyManager
        val phoneListener = cellMonitor.phoneStateListener
        // The call-state subscription comes before the permission check, so it happens whichever
        // location branch is taken.
        manager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE)
        // Cell info is only read while location is granted (fine location on Android 10+)
        if (ContextCompat.checkSelfPermission(
                ctx2,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) "android.permission.ACCESS_FINE_LOCATION"
                else "android.permission.ACCESS_COARSE_LOCATION"
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Without that location permission, only signal strength is subscribed to and no cell
            // info is read.
            cellMonitor.resubscribeToSignalStrength()
        } else if (!isDeviceVariant(140) && !isDeviceVariant(141)) {
            // This block runs only with location permission and when isDeviceVariant matches
            // neither value, so otherwise no cell info is listened for or read.
            val telephonyManager = cellMonitor.telephonyManager
            val cellListener = cellMonitor.phoneStateListener
            telephonyManager.listen(cellListener, PhoneStateListener.LISTEN_CELL_INFO)
            val telephonyManager2 = cellMonitor.telephonyManager
            // allCellInfo may return null, which becomes an empty list so mapCellInfos always gets
            // a list. The pair it returns supplies the initial signal strength and network type.
            val cellInfos = telephonyManager2.allCellInfo
            val pair = cellMonitor.mapCellInfos(cellInfos ?: emptyList())
            val signalStrength = pair.first
            val networkType = pair.second
            AppLogger.verbose(
                StartStateLog(
                    cellMonitor,
                    signalStrength
                )
            )
            // Both subjects are seeded with the snapshot just read, so their subscribers start
            // from a current value.
            cellMonitor.signalLevelSubject.onNext(signalStrength)
            cellMonitor.networkTypeSubject.onNext(networkType)
        }
        // The call-state receiver is registered in every case, with READ_PHONE_STATE passed as the
        // permission argument.
        registerReceiverWithPermission(
            ctx2, cellMonitor.callStateReceiver,
            IntentFilter("android.intent.action.PHONE_STATE"), "android.permission.READ_PHONE_STATE"
        )
        // The call manager gets the device id before the connection manager is started.
        val deviceId = serviceHub.serverSession.getDeviceId()
        serviceHub.getCallManager().setDeviceId(deviceId)
        val connectLoop = serviceHub.getConnectionManager()
        val ctx3 = serviceHub.context
        // The manager started here is whichever implementation the mode check at the top of call
        // left in place.
        connectLoop.connectionManager.start(ctx3)
        // Observable.just(0) emits once, so ConnectionResetHandler runs a single time on the
        // scheduler from logger.io2(). ExceptionLogger receives any error, and the Disposable is
        // kept in pendingCallback.
        val observable = Observable.just(0).observeOn(serviceHub.logger.io2())
        val resetHandler = ConnectionResetHandler(serviceHub)
        serviceHub.pendingCallback = observable.subscribe(
            resetHandler,
            ExceptionLogger
        )
        serviceHub.getVideoManager().init(serviceHub.context)
        serviceHub.getSessionManager().initialize(serviceHub.context, false)
        val featureManager = serviceHub.getChannelManager()
        val ctx5 = serviceHub.context
        CrashLog.debug("f", "start")
        featureManager.messageRouter = router
        featureManager.context = ctx5
        // A new latch with count 1 is created on each run, so anything that awaits it waits for
        // exactly one countDown.
        featureManager.readyLatch = CountDownLatch(1)
        featureManager.settings.isLocalMode()
        val fileManager = serviceHub.getFeatureManager()
        val ctx6 = serviceHub.context
        AppLogger.verbose(StartMessage)
        // The context is assigned first because the notification service lookup below reads it
        // back through fileManager.context.
        fileManager.context = ctx6
        val notifHelper = fileManager.notificationHelper
        val resources: Resources = ctx6.getResources()
        val fileContext = fileManager.context
        // The nullable cast lets a missing notification service come through as null, which is
        // then logged and stored on the helper as it is.
        val notificationManager = fileContext.getSystemService("notification") as NotificationManager?
        CrashLog.debug("g", "setNotificationManager " + notificationManager)
        notifHelper.notificationManager = notificationManager
        // ChannelCreator is registered only after the helper already holds its notification
        // manager.
        com.norvivex.flex.MapSettings.register(
            ChannelCreator(
                resources,
                notifHelper
            )
        )
        // Update checking is set up only when isVariantBuild() returns false.
        if (!isVariantBuild()) {
            val updateManager = serviceHub.getLocationManager()
            val ctx7 = serviceHub.context
            AppLogger.verbose(StartLabelAction())
            updateManager.context = ctx7
            // Unlike the lookup above, this cast is non-null and throws if the notification
            // service is missing.
            val updateNotificationManager = ctx7.getSystemService("notification") as NotificationManager
            val updateNotifier = updateManager.downloader
            val resources1: Resources = ctx7.getResources()
            // If downloader is null, attach is skipped and nothing else changes.
            updateNotifier?.attach(resources1, updateNotificationManager)
            // disposables must be set here because it is read back with !! before the logged-user
            // subscription is added.
            updateManager.disposables = pp.a_2()
            val preferences = updateManager.settings.openPreferences(ctx7)
            updateManager.preferences = preferences
            // If openPreferences returns null, no listener is registered and the !! on the next
            // read throws NullPointerException.
            preferences?.registerOnSharedPreferenceChangeListener(updateManager)
            val currentPreferences = updateManager.preferences!!
            // Calling the listener directly with "version_branch" applies that key's current value
            // once. A registered SharedPreferences listener is only called on later changes.
            updateManager.onSharedPreferenceChanged(currentPreferences, "version_branch")
            updateManager.checking = true
            val updateDisposables = updateManager.disposables!!
            // Each logged-user emission goes to ConnectionReadyHandler and each error to
            // ReportErrorAction. The subscription is kept in the update manager's disposables.
            val connectionEvents = updateManager.gatewayHelper.observeLoggedUser()
            val readyHandler = ConnectionReadyHandler(updateManager)
            val errorHandler = ReportErrorAction(updateManager)
            val subscription = connectionEvents.subscribe(readyHandler, errorHandler)
            updateDisposables.add(subscription)
        }
        val userManager = serviceHub.getIoManager()
        val userContext: Context? = serviceHub.context
        // Preferences are opened only when the hub has a context. Without one they stay as they
        // were, and the !! below throws if they are null.
        if (userContext != null) {
            userManager.preferences = userManager.settings.openPreferences(userContext)
        }
        userManager.preferences?.registerOnSharedPreferenceChangeListener(userManager)
        // configManager is looked up by the PreferenceStore class and assigned before the direct
        // listener call below.
        userManager.configManager =
            userManager.serviceManagers.get(PreferenceStore::class.java)
        val currentPrefs = userManager.preferences!!
        // As with version_branch, the current value of name_alias_enable is applied once by
        // calling the listener by hand.
        userManager.onSharedPreferenceChanged(currentPrefs, "name_alias_enable")
        val cipher = serviceHub.getEncryptionManager()
        val cipherDisposables = cipher.disposables
        val cipherSettings = cipher.settings
        // Emissions for any of these four keys go to SettingsChangeListener, and the subscription
        // joins the cipher's disposables. reloadSettings is then called once directly, whether or
        // not any emission has happened.
        val keys =
            arrayOf("dec_word", "enc_word", AppPreferences.PTT_SUFFIX, AppPreferences.MSG_SUFFIX)
        DisposableExt.addDisposable(
            cipherDisposables,
            cipherSettings.observeKeys(listOf(*keys))
                .subscribe(
                    SettingsChangeListener(cipher),
                    ErrorReporter
                )
        )
        cipher.reloadSettings()
        val sqlProvider = serviceHub.getUserManager()
        val ctx9 = serviceHub.context
        // getWritableDatabase opens or creates the database and throws if it cannot be opened for
        // writing.
        sqlProvider.database = StoreDatabaseHelper(ctx9).getWritableDatabase()
        val batteryMonitor = serviceHub.getAccountManager()
        val ctx10 = serviceHub.context
        batteryMonitor.context = ctx10
        // BATTERY_CHANGED is a sticky broadcast, so registering returns its last intent, which
        // seeds the monitor right away. A null result leaves the monitor to wait for the next
        // broadcast.
        val batteryIntent = registerReceiverCompat(
            ctx10, batteryMonitor.receiver,
            IntentFilter("android.intent.action.BATTERY_CHANGED")
        )
        if (batteryIntent != null) {
            batteryMonitor.updateFromBatteryIntent(batteryIntent)
        }
        val pttManager = serviceHub.getPttManager()
        val ctx11 = serviceHub.context
        AppLogger.verbose(StartPttLog)
        // mContext is set before ReceiverManager is built with the same context and the three
        // callbacks bound to this PTT manager.
        pttManager.mContext = ctx11
        pttManager.mIndicator = ReceiverManager(
            ctx11,
            PttIntentCallback(pttManager),
            PttStateCallback(pttManager),
            isVariantBuild(),
            PttEventCallback(pttManager)
        )
        AudioRouteListener(ctx11)
        System.currentTimeMillis()
        pttManager.disposables.clear()
        val holder = serviceHub.serviceManagers
        val ctx12 = serviceHub.context
        holder.appContext = ctx12
        val beacon = serviceHub.getMediaSessionManager()
        AppLogger.verbose(StartBeaconLog)
        // Every scan event is passed to a BeaconListener bound to this beacon manager.
        beacon.scanEvents.subscribe(BeaconListener(beacon))
        // The device manager is started only when the currently selected value passes isTrAllowed.
        if (isTrAllowed(serviceHub.getIoManager().getSelected())) {
            serviceHub.getDeviceManager().start()
        }
        // Every location subscription below, including the optional idle one, is added to
        // locationConstants.disposables.
        val locationConstants = serviceHub.getVoiceManager()
        AppLogger.verbose(StartLogMessage)
        val requirementDisposables = locationConstants.disposables
        val featureEvents = locationConstants.featureManager.observeFeatureChanges()
        val filteredFeatureEvents = featureEvents.filter(FeatureEventFilter)
        // distinctUntilChanged drops repeated results, so RequirementsChangedRef runs only when
        // the mapped value changes. For example, events that map to true, true, false deliver true
        // and then false.
        val requirementChanges =
            filteredFeatureEvents.map(RequirementsCheckRef(locationConstants)).distinctUntilChanged()
        DisposableExt.addDisposable(
            requirementDisposables,
            requirementChanges.subscribe(RequirementsChangedRef(locationConstants), TimeoutErrorHandler)
        )
        val lastLocationDisposables = locationConstants.disposables
        // lastLocationSubject feeds two pipelines. Values passing NonEmptyLocationFilter go to
        // InnerLocationRef here, and values passing ValidLocationFilter go to the location
        // listener further down.
        val lastLocations = locationConstants.lastLocationSubject
        val nonEmptyLocations = lastLocations.filter(NonEmptyLocationFilter)
        DisposableExt.addDisposable(
            lastLocationDisposables,
            nonEmptyLocations.subscribe(InnerLocationRef(locationConstants), LocationErrorReporter)
        )
        val stateDisposables = locationConstants.disposables
        val states = locationConstants.stateSubject
        // Both filters must pass, so a state reaches IndoorPositionHandler only if it passes
        // NotEqualToFilter and has a location.
        val changedStates = states.filter(NotEqualToFilter)
        val statesWithLocation = changedStates.filter(HasLocationFilter)
        DisposableExt.addDisposable(
            stateDisposables,
            statesWithLocation.subscribe(IndoorPositionHandler(locationConstants), IndoorErrorLogger)
        )
        val outputDisposables = locationConstants.disposables
        val outputLocations = locationConstants.outputLocationSubject
        // Only outputs passing LocationChangedFilter reach the setter and the update handler.
        val changedLocations = outputLocations.filter(LocationChangedFilter)
        // IndoorLocationSetter runs on each changed location before LocationUpdateHandler
        // receives it.
        val handledLocations = changedLocations.doOnNext(IndoorLocationSetter(locationConstants))
        DisposableExt.addDisposable(
            outputDisposables,
            handledLocations.subscribe(
                LocationUpdateHandler(locationConstants.locationListener),
                LocationErrorLogger
            )
        )
        val gpsDisposables = locationConstants.disposables
        // Every GPS provider state is forwarded without filtering to the location listener through
        // GpsStateHandler.
        val gpsProviderStates = locationConstants.gpsProviderStateSubject
        DisposableExt.addDisposable(
            gpsDisposables,
            gpsProviderStates.subscribe(GpsStateHandler(locationConstants.locationListener), GpsErrorLogger)
        )
        val idleStateDisposables = locationConstants.disposables
        // Every indoorReadySubject value reaches the location listener through
        // GpsProviderStateRef, and errors go to ErrorHandlerNoOp.
        val idleStates = locationConstants.indoorReadySubject
        DisposableExt.addDisposable(
            idleStateDisposables,
            idleStates.subscribe(GpsProviderStateRef(locationConstants.locationListener), ErrorHandlerNoOp)
        )
        val validLocationDisposables = locationConstants.disposables
        val latestLocations = locationConstants.lastLocationSubject
        val validLocations = latestLocations.filter(ValidLocationFilter)
        DisposableExt.addDisposable(
            validLocationDisposables,
            validLocations.subscribe(GpsLocationRelay(locationConstants.locationListener), IdleErrorHandler)
        )
        val sdk = Build.VERSION.SDK_INT
        // Idle tracking on Android 9+ and on the XP8800 from Android 6
        if (sdk >= Build.VERSION_CODES.M) {
            // For example, SDK 26 on any other model skips this block, SDK 28 on any model enters
            // it, and SDK 22 never does.
            if (sdk >= Build.VERSION_CODES.P || "XP8800" == Build.MODEL) {
                AppLogger.verbose(IdleUpdatesLogMessage)
                val idleReceiver = DeviceIdleReceiver()
                // Stored first because registration below reads the receiver back from
                // idleReceiver.
                locationConstants.idleReceiver = idleReceiver
                val idleDisposables = locationConstants.disposables
                // distinctUntilChanged forwards only changes in idle state to IdleStateRef, so
                // repeated equal events are dropped.
                val idleEvents = idleReceiver.idleEvents.distinctUntilChanged()
                DisposableExt.addDisposable(
                    idleDisposables,
                    idleEvents.subscribe(IdleStateRef(locationConstants), DefaultErrorHandler)
                )
                val idleContext = locationConstants.context
                val idleReceiver2 = locationConstants.idleReceiver!!
                // The receiver is registered with its own idleFilter on locationConstants.context.
                registerReceiverCompat(idleContext, idleReceiver2, idleReceiver2.idleFilter)
            }
        }
        // ready is set only after every step above has completed, so an exception in any earlier
        // step means it is never set.
        serviceHub.ready = true
        // networkUsageListener is unregistered from the hub only once startup has finished.
        serviceHub.unregister(serviceHub.networkUsageListener)
        AppLogger.verbose(StartedLog(serviceHub))
    }
}
