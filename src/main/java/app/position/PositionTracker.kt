/*
 * Turns beacon scans into indoor position results. observePositions forwards successful scans to
 * the position resolver and pushes each mapped result into positions, which it returns. Disposing
 * that stream also disposes the scan subscription. lastScanTime is shared across the chain: each
 * successful scan refreshes it, and failure reports are rate-limited against it.
 */
package app.position

import app.core.BaseFeature
import app.beacons.BeaconSource
import app.contacts.ContactStore
import app.indoor.position.PositionResolver
import app.log.AppLogger
import app.logging.CrashReport
import app.model.ConfigAccess
import app.model.isGpsSendForbidden
import app.positioning.ConnectionFailedException
import app.positioning.IndoorPositionContentCover
import app.positioning.PermissionDeniedException
import app.positioning.PositioningException
import app.positioning.Resource
import com.norvivex.flex.features.indoor.common_entities.dto.BeaconsMeasured
import io.reactivex.Observable

class PositionTracker(private val scanner: BeaconSource, private val positionService: PositionResolver, val userManager: ContactStore) : BaseFeature(), PositionSource {
    /**
     * Starts at construction, so failures in the first 10 s are not reported.
     */
    private var lastScanTime = System.currentTimeMillis()

    override fun observePositions(): Observable<Resource<IndoorPositionContentCover>> {
        val positions = lq.b_2<Resource<IndoorPositionContentCover>>()
        val disposer = scanner.observeBeacons()
                .compose(this.bindToLifecycle())
                .subscribeOn(kq.RxJavaSchedulers.c)
                .doOnNext {
                    // Example: with a success at t=0, failures at 4 s and 9 s pass silently. A
                    // failure at 11 s pushes a PermissionDeniedException and resets the clock, so
                    // the next report needs another 10 s.
                    if (!it.isSuccess && Math.abs(System.currentTimeMillis() - lastScanTime) > SNIFFER_TIMEOUT_MS) {
                        AppLogger.info(NoDataLogMessage)
                        lastScanTime = System.currentTimeMillis()
                        positions.onNext(Resource(false, null, PermissionDeniedException()))
                    }
                }
                .filter(IsSuccessPredicate)
                .doOnNext { lastScanTime = System.currentTimeMillis() }
                .map(BeaconsDefaulter)
                .flatMap {
                    val user = userManager.getSelected()
                    // Null when fixed beacons are disabled for the user, whatever the other flags
                    // say. Otherwise 3 when GPS sending is forbidden or the fixed-beacons model is
                    // on, else null.
                    val prohibitedWifiWaitTime = when {
                        user.fixedBeaconsDisabled -> null
                        user.isGpsSendForbidden -> WIFI_INTERVAL_SEC
                        ConfigAccess.getUseFixedBeaconsModel() -> WIFI_INTERVAL_SEC
                        else -> null
                    }
                    // A resolver error becomes a ConnectionFailedException item, so it never
                    // reaches ErrorReporter or ends the stream.
                    positionService.resolvePosition(it, prohibitedWifiWaitTime)
                            .map(PositionResultMapper(this))
                            .doOnDispose(PositionDisposeAction)
                            .onErrorReturnItem(Resource(false, null, ConnectionFailedException()))
                }.subscribe(ResultForwarder(positions), ErrorReporter)

        return positions.doFinally { disposer.dispose() }
    }

    object IsSuccessPredicate : (Resource<*>) -> Boolean {
        override fun invoke(result: Resource<*>): Boolean {
            return result.isSuccess
        }
    }

    object BeaconsDefaulter : (Resource<BeaconsMeasured>) -> BeaconsMeasured {
        override fun invoke(result: Resource<BeaconsMeasured>): BeaconsMeasured {
            return result.data ?: BeaconsMeasured.getDefault()
        }
    }

    class ResultForwarder(private val subject: lq.b_2<Resource<IndoorPositionContentCover>>) : (Resource<IndoorPositionContentCover>)->Unit {
        override fun invoke(value: Resource<IndoorPositionContentCover>) {
            subject.onNext(value)
        }
    }

    object ErrorReporter : (Throwable)->Unit {
        override fun invoke(e: Throwable) {
            // Sees only errors raised outside the resolver call. PositioningException is logged,
            // and anything else is passed to CrashReport.
            if (e is PositioningException) {
                AppLogger.error(ErrorLogMessage(e))
            } else CrashReport(e)
        }
    }

    companion object {
        internal const val SNIFFER_TIMEOUT_MS = 10000
        private const val WIFI_INTERVAL_SEC = 3
    }
}
