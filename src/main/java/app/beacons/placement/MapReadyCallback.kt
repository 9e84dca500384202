/*
 * When the map is ready, passes it a BeaconStyleLoadedListener built around the controller.
 */
package app.beacons.placement

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

class MapReadyCallback(private val controller: BeaconMapController) : OnMapReadyCallback {
    override fun onMapReady(mapboxMap: MapboxMap) {
        mapboxMap.m(BeaconStyleLoadedListener(controller))
    }
}
