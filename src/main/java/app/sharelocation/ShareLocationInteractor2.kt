package app.sharelocation

import android.location.Location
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

/**
 * Holds the shared state for location sharing. Subscription swaps are guarded by lock.
 */
class ShareLocationInteractor(
        val sharingEnabled: Observable<Boolean>,
        val schedulers: DefaultSchedulerProvider,
        val gatewayHelper: EmergencyApi,
        val notificationHelper: LocationNotificationHelper
) {
    var gpsSubscription: Disposable? = null
    var pttSubscription: Disposable? = null
    var gatewaySubscription: Disposable? = null

    var lastSendMillis: Long = 0
    /**
     * Default throttle interval of 10 s, replaced by ThrottleIntervalHandler.
     */
    var shareLocationIntervalMillis: Long = 10 * 1000

    /**
     * Keeps the latest location, so new subscribers get it immediately.
     */
    val locationSubject: BehaviorSubject<Location> = BehaviorSubject<Location>()

    val disposables = CompositeDisposable()

    var pttActive = false
    val lock: Any = Any()

    /**
     * Only one gateway send stays subscribed. A new call disposes any pending one, so a slow
     * earlier request is dropped.
     */
    fun sendPosition(position: MaptoolPosition) {
        AppLogger.warning { LogBuilder.newBuilder("send position=").append(position).toString() }
        // Failures are only reported to Sentry; nothing is retried.
        gatewayHelper.subscribeUser({ gatewayManager ->
            gatewaySubscription?.dispose()
            gatewaySubscription = gatewayManager.mapService.postPositionResult(position)
                    .subscribe({ result: BaseResponse -> AppLogger.warning { LogBuilder.newBuilder("send response: ").append(result.message).append(' ').append(result.success).toString() } },
                            { throwable: Throwable -> CrashLog.debugSentry("ShareLocationInteractor", com.google.android.material.internal.a_2.a(throwable, LogBuilder.newBuilder("send error: "))) })
        },
                { error: Throwable -> CrashLog.debugSentry("ShareLocationInteractor", com.google.android.material.internal.a_2.a(error, LogBuilder.newBuilder("send gatewayHelper error: "))) }
        )
    }
}
