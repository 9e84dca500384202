/*
 * Keeps the device's own indoor position current by subscribing to a PositionSource and pushing
 * each successful result into an IndoorPositionSource. startResolvingSelfPosition replaces any
 * existing subscription. On a stream error it calls restartResolvingSelfPosition, which waits 3250
 * ms and subscribes again, so failures keep looping until stopped. positionDisposable holds either
 * the live subscription or the pending restart timer, and start and restart swap it under lock.
 * processOwnPositionUpdate tracks resolvingStatusOk from each result and can end updates.
 */
package app.indoor.position

import app.location.IndoorPositionSource
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.position.PositionSource
import app.positioning.GpsPosition
import app.positioning.IndoorPosition
import app.positioning.IndoorPositionContentCover
import app.positioning.NoSignalException
import app.positioning.PermissionDeniedException
import app.positioning.PixelPosition
import app.positioning.PositioningException
import app.positioning.Resource
import app.ui.base.DefaultSchedulerProvider
import app.ui.base.SchedulerProvider
import io.reactivex.Observable
import app.disposables.Disposable
import java.util.Date
import java.util.concurrent.TimeUnit

class SelfPositionTracker(private val locationManager: IndoorPositionSource,
                          private val positionRepo: PositionSource) {

    /**
     * Supplies the io scheduler for the restart delay.
     */
    private val scheduler: SchedulerProvider = DefaultSchedulerProvider()
    /**
     * Serializes the dispose-and-replace of positionDisposable in startResolvingSelfPosition and
     * restartResolvingSelfPosition.
     */
    private val lock = Any()

    /**
     * Written from subscription callbacks and read elsewhere, hence volatile. It becomes true only
     * after a successful result carrying data.
     */
    @Volatile
    var resolvingStatusOk: Boolean = false

    /**
     * Holds either the active position subscription or the pending restart timer, and disposing it
     * cancels whichever is current.
     */
    var positionDisposable: Disposable? = null

    /** Logged when the own position stops being resolved. */
    object StopResolvingLog : () -> String {
        override fun invoke(): String = "stopResolvingSelfPosition"
    }

    fun processOwnPositionUpdate(result: Resource<IndoorPositionContentCover>) {
        val error = result.error
        // Success with null data leaves resolvingStatusOk unchanged, and errors of any other type
        // change nothing here.
        if (result.isSuccess) {
            AppLogger.warning { "processOwnPositionUpdate: success" }
            if (result.data != null) {
                resolvingStatusOk = true
            }
        } else if (error is PermissionDeniedException) {
            AppLogger.warning { "processOwnPositionUpdate: failure, unable to locate" }
            resolvingStatusOk = false
        } else if (error is NoSignalException) {
            AppLogger.verbose { "processOwnPositionUpdate: failure, not trained" }
            resolvingStatusOk = false
            // stop self updates
            AppLogger.warning { "stopSelfUpdates resolvingStatusOk=$resolvingStatusOk" }
            resolvingStatusOk = false
            // Disposing ends the subscription without an error, so no restart is scheduled; only
            // another startResolvingSelfPosition call resumes updates.
            positionDisposable?.dispose()
        }
    }

    fun startResolvingSelfPosition() {
        AppLogger.verbose { "startResolvingSelfPosition" }
        synchronized(lock) {
            // Disposing first keeps a repeat call from leaving the earlier subscription running
            // beside the new one.
            positionDisposable?.dispose()
            positionDisposable = positionRepo
                    .observePositions()
                    .doOnNext {
                        if (it.isSuccess) {
                            val position = it.data
                            // The position's time is overwritten with the current time before it
                            // is forwarded.
                            position?.indoorPosition?.time = Date()
                            AppLogger.warning { "updateOwnLocation: positionCover=${position?.indoorPosition}" }
                            if (position != null) {
                                // Missing ids become -1, and absent GPS or pixel coordinates
                                // become the INVALID markers.
                                locationManager.setIndoorPosition(
                                        IndoorPosition(
                                        position.indoorPosition.locationId ?: -1,
                                        position.indoorPosition.levelId ?: -1,
                                        position.indoorPosition.userId ?: -1,
                                        position.indoorPosition.time ?: Date(0),
                                        position.indoorPosition.gpsCoordinates?.let { coord ->
                                            GpsPosition(
                                                coord.lat,
                                                coord.lon
                                            )
                                        } ?: GpsPosition.INVALID,
                                        position.indoorPosition.pixelCoordinates?.let { coord ->
                                            PixelPosition(
                                                coord.x,
                                                coord.y,
                                                coord.maxDeviation
                                            )
                                        } ?: PixelPosition.INVALID,
                                                position.indoorPosition.floor,
                                                position.isEmergency
                                    )
                                )
                            }
                        }
                    }
                    .doOnDispose {
                    }
                    .subscribe(
                            { point -> processOwnPositionUpdate(point) },
                            {error ->
                                restartResolvingSelfPosition()
                                // The restart is scheduled before logging. PositioningException is
                                // only logged at debug level, while other errors go to
                                // SilentCrashHandler.
                                if (error is PositioningException) {
                                    AppLogger.debug { "startResolvingSelfPosition failed with error: ${error.message}" }
                                } else {
                                    SilentCrashHandler(error)
                                }
                            })
        }
    }

    private fun restartResolvingSelfPosition() {
        AppLogger.verbose { "restartResolvingSelfPosition" }
        synchronized(lock) {
            positionDisposable?.dispose()

            positionDisposable = Observable
                    .just(0)
                    .delay(3250, TimeUnit.MILLISECONDS, scheduler.io())
                    .subscribe({
                        AppLogger.verbose { "restartResolvingSelfPosition: grace time passed, adding observer" }
                        // Starting disposes this finished timer and stores the new position
                        // subscription in its place.
                        startResolvingSelfPosition()
                    },
                    { error ->
                        restartResolvingSelfPosition()
                        // A timer error schedules yet another restart, so the retry loop
                        // continues.
                        SilentCrashHandler(error)
                    })
        }
    }

    fun stopResolvingPositions() {
        AppLogger.verbose { "stopResolvingPositions" }
        // If a restart timer is pending, this cancels it too, so no resubscription follows.
        positionDisposable?.dispose()
    }

    /** The own-position update's failure lines, as the function objects other callers log. */
    companion object {
        object UpdateUnlocatedLog : () -> String {
            override fun invoke() = "processOwnPositionUpdate: failure, unable to locate"
        }

        object UpdateNotTrainedLog : () -> String {
            override fun invoke() = "processOwnPositionUpdate: failure, not trained"
        }
    }
}
