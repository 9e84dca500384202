/*
 * Once the map is ready, hands m a StyleLoadCallback carrying the overlay, its GeoJSON text and
 * the value 0.
 */
package beacon.placement

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

class GeoJsonLoadCallback(
    private val owner: GeoJsonOverlay,
    private val geoJson: String
) : OnMapReadyCallback {
    override fun onMapReady(mapboxMap: MapboxMap) {
        mapboxMap.m(StyleLoadCallback(owner, geoJson, 0))
    }
}
