package beacon.placement

import app.beacons.placement.BeaconMapController
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

class MapReadyDispatcher(
    private val target: Any,
    private val kind: Int
) : OnMapReadyCallback {
    override fun onMapReady(mapboxMap: MapboxMap) {
        // Kind 0 needs a GeoJsonOverlay target, any other kind a BeaconMapController; a mismatch
        // throws ClassCastException.
        when (kind) {
            0 -> mapboxMap.m(OverlayStyleSetup(target as GeoJsonOverlay))
            else -> mapboxMap.m(StyleLoadCallback(target as BeaconMapController, mapboxMap, 1))
        }
    }
}
