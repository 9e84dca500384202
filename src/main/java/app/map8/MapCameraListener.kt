/*
 * Each c() call restarts a ticker that runs CenterMapOnTick every second after a five-second
 * delay, but only while IsMapReadyFilter passes.
 */
package app.map8

import com.mapbox.mapboxsdk.maps.MapboxMap
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class MapCameraListener(private val fragment: MapboxMapFragment) :
        MapboxMap.b_2 {
    override fun c() {
        // Disposing the previous ticker first keeps only one running.
        fragment.tickSubscription?.dispose()
        fragment.tickSubscription = Observable.interval(5, 1, TimeUnit.SECONDS)
                .filter(IsMapReadyFilter(
                        fragment
                ))
                .observeOn(op.a_2.a())
                .subscribe(CenterMapOnTick(fragment), SubscribeErrorLogger)
    }
}
