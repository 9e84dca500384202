/*
 * Shares the device's own location with the gateway while attached as a menu host. onMenuAttached
 * starts throttled sending through ShareLocationController. It then feeds each real location from
 * LocationConstants into locationSubject, which ThrottleIntervalHandler and the mappers read.
 * sendPosition posts one position after gatewayHelper supplies a manager, and it disposes any
 * earlier request first. The subscription fields and disposables are changed under lock. clear2
 * disposes them and cancels the warning notification, and the menu overrides contribute no entries
 * or items.
 */
package app.sharelocation

import android.content.Context
import android.location.Location
import app.connection2.AppProvider
import app.feature.ItemWrapper
import app.feature.MenuEntry
import app.feature.MenuHost
import app.features2.FeatureManager
import app.location.IndoorPositionSource
import app.location.LocationConstants
import app.ui.base.SchedulerProvider
import org.koin.core.context.GlobalContext
import app.log.AppLogger
import app.log.CrashLog
import app.disposables.CompositeDisposable
import app.disposables.Disposable
import app.emergency9.EmergencyApi
import app.ui.base.DefaultSchedulerProvider
import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.map.dto.MaptoolPosition
import subjects.BehaviorSubject
import reactivex.Observable
import unnamed.LogBuilder

class ShareLocationInteractor(
        val sharingEnabled: Observable<Boolean>,
        val schedulers: DefaultSchedulerProvider,
        val gatewayHelper: EmergencyApi,
        val notificationHelper: LocationNotificationHelper
) : MenuHost {
    /** The "allow_sl" feature as FeatureManager starts it: sharing follows the feature's state, the rest comes from Koin. */
    constructor() : this(
            AppProvider.getComponent(FeatureManager::class.java)!!.getFeatureStream(ShareLocationInteractor::class.java).map { it.enabled },
            GlobalContext.get().get<SchedulerProvider>() as DefaultSchedulerProvider,
            GlobalContext.get().get(), GlobalContext.get().get())

    /**
     * Holds the throttled location stream. ThrottleIntervalHandler replaces it and clear2 disposes
     * it.
     */
    var gpsSubscription: Disposable? = null
    /**
     * clear2 disposes it together with the other subscriptions.
     */
    var pttSubscription: Disposable? = null
    /**
     * Holds the latest postPositionResult request. Only one is kept, because each sendPosition
     * disposes the previous one.
     */
    var gatewaySubscription: Disposable? = null

    /**
     * Wall-clock milliseconds of the last send issued through PttPositionSender, and 0 until then.
     */
    var lastSendMillis: Long = 0
    /**
     * Defaults to 10 000 ms. ThrottleIntervalHandler overwrites it with the interval it throttles
     * by, and CheckGpsDeltaMessage reports it.
     */
    var shareLocationIntervalMillis: Long = 10 * 1000

    /**
     * Keeps only the latest location, so a new subscriber such as firstElement gets it at once.
     * hasValue stays false until the first real location arrives.
     */
    val locationSubject: BehaviorSubject<Location> = BehaviorSubject<Location>()

    /**
     * Holds the own-location feed, the sharing toggle and the one-off send. Both clear2 and every
     * throttled restart clear it.
     */
    val disposables = CompositeDisposable()

    /**
     * While this is true, the throttled stream drops each location after throttling, as the filter
     * in ThrottleIntervalHandler shows.
     */
    var pttActive = false
    /**
     * The monitor that guards the subscription fields and disposables across sendPosition,
     * ThrottleIntervalHandler and clear2.
     */
    val lock: Any = Any()

    /**
     * Logs the position, then posts it once gatewayHelper hands over a gateway manager. Errors
     * from getting the manager and errors from the post go to the crash log with different
     * prefixes.
     */
    fun sendPosition(position: MaptoolPosition) {
        AppLogger.warning { LogBuilder.newBuilder("send position=").append(position).toString() }
        gatewayHelper.subscribeUser({ gatewayManager ->
            synchronized(lock) {
            // Sends come in on io threads. Disposing the previous request under lock keeps a
            // slower earlier request from running alongside the newer one.
            gatewaySubscription?.dispose()
            gatewaySubscription = gatewayManager.mapService.postPositionResult(position)
                    .subscribe({ result: BaseResponse -> AppLogger.warning { LogBuilder.newBuilder("send response: ").append(result.message).append(' ').append(result.success).toString() } },
                            { throwable: Throwable -> CrashLog.debugSentry("ShareLocationInteractor", com.google.android.material.internal.ExceptionLogText.a(throwable, LogBuilder.newBuilder("send error: "))) })
            }
        },
                { error: Throwable -> CrashLog.debugSentry("ShareLocationInteractor", com.google.android.material.internal.ExceptionLogText.a(error, LogBuilder.newBuilder("send gatewayHelper error: "))) }
        )
    }

    /** Feeds the own location (the one LocationConstants hands out) in and sends it every sl interval. */
    override fun onMenuAttached(context: Context) {
        val source = GlobalContext.get().get<IndoorPositionSource>()
        // Started first: the throttled start clears the disposables that the feed joins.
        ShareLocationController(this).startGpsSendingWithThrottle(source.getLocationUpdateIntervalMillis())
        (source as? LocationConstants)?.outputLocationSubject?.filter { it !== LocationConstants.NO_LOCATION }?.subscribe({
            AppLogger.verbose(OwnLocationLogMessage(it))
            // Each forwarded location reaches the throttled stream. The first one also reaches the
            // one-off send.
            locationSubject.onNext(it)
        }, ThrowableReporter)?.let { disposables.add(it) }
    }

    /**
     * Stops all sending. The disposed subscriptions stay in their fields until a later throttled
     * start replaces gpsSubscription.
     */
    override fun clear2() {
        AppLogger.verbose(StopEnterLogMessage)
        synchronized(lock) {
            gpsSubscription?.dispose()
            pttSubscription?.dispose()
            gatewaySubscription?.dispose()
            disposables.clear()
        }
        // Called outside the lock, since it only touches the notification manager.
        notificationHelper.cancelWarning()
        AppLogger.verbose(StopExitLogMessage)
    }

    /**
     * These overrides return null, so the host adds no menu entry, chips, store or items. canShow
     * is always true.
     */
    override fun getMenuEntry(): MenuEntry? = null
    override fun canShow(context: Context) = true
    override fun <T : Any> createChips(item: T): List<ItemWrapper<T>>? = null
    override fun getStore(): app.protocol.FeatureStateStore? = null
    override fun getItemList(): Collection<com.norvivex.connectiongateway.retrofit.sse.dto.Event>? = null
    override fun getItems(item: Any): List<MenuEntry>? = null
}
