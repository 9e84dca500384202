/*
 * Handles map taps: with a non-empty selectedBeaconId the tapped point goes to onPositionChanged.
 * Otherwise the first feature found in the three layers supplies its beacon-property-id to
 * onOverlayChanged. Returns false only when no such id is found.
 */
package app.beacons.placement

import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap

class MapClickHandler(private val controller: BeaconMapController, private val mapboxMap: MapboxMap) : MapboxMap.k_2 {
    override fun a(point: LatLng): Boolean {
        return controller.run {
            if (selectedBeaconId != "") {
                onPositionChanged(point.d(), point.e())
                true
            } else {
                val features = mapboxMap.q(mapboxMap.c.b(point), "beacons-layer-id", "levels-layer-id", "labels-layer-id")
                features.firstOrNull()?.getStringProperty("beacon-property-id")?.also(onOverlayChanged)?.run { true } ?: false
            }
        }
    }
}
