/*
 * Keeps an osmdroid map moving to each new location while following is on, and pauses after the
 * user touches it. The constructor installs MapTouchListener, which stamps lastTouchMillis on
 * every touch. setFollowing(true) subscribes to the locations and animates the map to each fix on
 * the main scheduler at the current zoom. setFollowing(false) only cancels the subscription and
 * resets the map orientation to 0.
 */
package map.location

import android.annotation.SuppressLint
import android.location.Location
import app.disposables.CompositeDisposable
import app.log.SilentCrashHandler
import app.map2.LatLonPoint
import app.rx.ext.addDisposable
import io.reactivex.Observable
import schedulers.MainScheduler
import org.osmdroid.views.MapController
import org.osmdroid.views.MapView

@SuppressLint("ClickableViewAccessibility")
class LocationFollower(
    private val mapView: MapView,
    private val location: Observable<Location>
) {
    // if there has been a touch within the last 5 seconds, there will be no zoom until 5 seconds after last touch
    var lastTouchMillis = 0L

    private val touchListener = MapTouchListener(this)

    private val disposables = CompositeDisposable()

    init {
        mapView.setOnTouchListener(touchListener)
    }

    fun setFollowing(following: Boolean) {
        // Clearing first stops repeated setFollowing(true) calls from stacking subscriptions.
        disposables.clear()

        if (following) {
            // Resets the touch time so an old touch does not hold back the first fix after
            // following is turned on.
            lastTouchMillis = 0L

            val subscription = location
                    .filter {
                        // Example: a touch at 10000 ms drops a fix at 13000 (gap 3000) but lets
                        // one at 15000 (gap 5000) through.
                        System.currentTimeMillis() - lastTouchMillis >= 5000
                    }

                    .observeOn(MainScheduler.scheduler())

                    .subscribe({ newLocation ->
                        (mapView.controller as MapController).animateTo(
                            LatLonPoint(newLocation),
                            mapView.zoomLevelDouble,
                            950L
                        )
                    }, ErrorLogger)

            disposables.addDisposable(subscription)

        } else {
            mapView.setMapOrientation(0f)
        }
    }

    /**
     * Hands stream errors to SilentCrashHandler; the error still ends the subscription until
     * setFollowing(true) runs again.
     */
    object ErrorLogger : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            SilentCrashHandler(throwable)
        }
    }

}
