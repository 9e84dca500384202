/*
 * Turns location-driven centering on or off once the map is ready. When enabled, the single value
 * 0 passes through the fragment's map-ready filter, is observed on the scheduler from op.a_2.a(),
 * and is handed to CenterMapOnInt, with errors going to StyleErrorLogger. The fragment's callbacks
 * are then registered through the map's a. When disabled, those same callbacks are removed from
 * the g collection of the map's e.
 */
package app.map8

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import io.reactivex.Observable

internal class LocationTrackingCallback(private val fragment: MapboxMapFragment, private val enabled: Boolean) : OnMapReadyCallback {
    override fun onMapReady(mapboxMap: MapboxMap) {
        // The old subscription is disposed before either branch, so enabling again never leaves
        // two subscriptions running and disabling also stops the old one.
        fragment.locationSubscription?.dispose()
        when {
            enabled -> {
                val isMapReady = MapboxMapFragment.IsMapReadyFilterInt(fragment)
                val centerMapOn = MapboxMapFragment.CenterMapOnInt(fragment)
                fragment.locationSubscription = Observable.just(0)
                        .filter { isMapReady(it) }
                        .observeOn(op.a_2.a())
                        .subscribe(
                                { centerMapOn(it) },
                                { MapboxMapFragment.StyleErrorLogger(it) }
                        )
                mapboxMap.a(fragment.callbacks)
            }
            else -> {
                val idleListener = fragment.callbacks
                val dispatcher = mapboxMap.e
                // The contains check makes removal a no-op when the callbacks were never added.
                if (dispatcher.g.contains(idleListener)) {
                    dispatcher.g.remove(idleListener)
                }
            }
        }
    }
}
