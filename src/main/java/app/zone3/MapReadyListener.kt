/*
 * Once the map is ready, stores it on the overlay, then starts style setup and passes a
 * MapClickListener to mapboxMap.c.
 */
package app.zone3

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

internal class MapReadyListener(private val overlay: ElsaTix) : OnMapReadyCallback {

    override fun onMapReady(mapboxMap: MapboxMap) {
        overlay.mapboxMap = mapboxMap

        mapboxMap.getStyle(ZoneStyleInitializer(overlay))
        mapboxMap.c(MapClickListener(overlay, mapboxMap))
    }
}
