/*
 * Once the map is ready, asks it for its style and hands the GeoJSON to OverlayStyleCallback,
 * which builds the overlay layers.
 */
package app.map8

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

class GeoJsonOverlayCallback(
    private val owner: GeoJsonOverlayLayer,
    private val geoJson: String,
) : OnMapReadyCallback {

    override fun onMapReady(mapboxMap: MapboxMap) {
        mapboxMap.getStyle(OverlayStyleCallback(owner, geoJson))
    }
}
