/*
 * Once the map is ready, requests its style and passes the owner and onSuccess on to
 * FloorStyleLoader.
 */
package app.map8

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

class MapReadyCallback(
    private val owner: FloorHolder,
    private val onSuccess: () -> Unit,
) : OnMapReadyCallback {

    override fun onMapReady(mapboxMap: MapboxMap) {
        mapboxMap.getStyle(FloorStyleLoader(owner, onSuccess))
    }
}
