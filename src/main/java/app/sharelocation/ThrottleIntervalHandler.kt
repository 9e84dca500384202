/*
 * Restarts location sharing with a new throttle interval, working on the state that
 * ShareLocationController.getLocationState returns. Under that state's lock it records the
 * interval, disposes the previous throttled subscription and clears the disposables. It then
 * builds three subscriptions: the throttled stream, the sharingEnabled toggle and a one-off send
 * of the first location. Each send runs on the io2 scheduler through sendPosition.
 */
package app.sharelocation

import extensions.addDisposable
import app.log.AppLogger
import unnamed.LogBuilder
import java.util.concurrent.TimeUnit

class ThrottleIntervalHandler(private val controller: ShareLocationController) : (Long) -> Unit {
    override fun invoke(interval: Long) {
        val locationState = ShareLocationController.getLocationState(controller)
        synchronized(locationState.lock) {
            AppLogger.verbose { android.support.v4.media.session.NumberLogText.b(LogBuilder.newBuilder("startGpsSendingWithThrottle("), interval, ") called") }
            locationState.shareLocationIntervalMillis = interval
            locationState.gpsSubscription?.dispose()
            // A later call with a new interval also clears the own-location feed held here, along
            // with the toggle and the one-off send.
            locationState.disposables.clear()
            // throttleLast emits the latest location at the end of each window. With 10000 ms and
            // fixes at 1 s, 4 s and 9 s, only the 9 s fix is sent, and an empty window sends
            // nothing. Fixes are checked against pttActive after throttling.
            locationState.gpsSubscription = locationState.locationSubject
                    .throttleLast(interval, TimeUnit.MILLISECONDS, locationState.schedulers.io2())
                    .filter { !locationState.pttActive }
                    .map(LocationToPositionConverter)
                    .observeOn(locationState.schedulers.io2())
                    .subscribe({ position ->
                        locationState.sendPosition(position)
                    }, ThrowableReporter)
            // Each sharingEnabled value goes to ShareLocationToggle on an io thread, and
            // SendErrorLogger gets its errors.
            locationState.disposables.addDisposable(locationState.sharingEnabled
                    .observeOn(locationState.schedulers.io2())
                    .subscribe(ShareLocationToggle(locationState), SendErrorLogger))
            // Sends the stored location right away if there is one, or else the first that
            // arrives, without waiting for a throttle window. This send does not check pttActive.
            locationState.disposables.addDisposable(locationState.locationSubject
                    .firstElement()
                    .map(LocationToPositionMapper)
                    .observeOn(locationState.schedulers.io2())
                    .subscribe({ position ->
                        locationState.sendPosition(position)
                    }, LocationSendErrorReporter))
            Unit
        }
    }
}
