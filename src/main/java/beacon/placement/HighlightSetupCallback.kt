/*
 * Once the map is ready, hands m a BeaconsStyleSetup built from the layer manager and this same
 * map.
 */
package beacon.placement

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

class HighlightSetupCallback(private val owner: BeaconLayerManager) : OnMapReadyCallback {
    override fun onMapReady(mapboxMap: MapboxMap) {
        mapboxMap.m(BeaconsStyleSetup(owner, mapboxMap))
    }
}
