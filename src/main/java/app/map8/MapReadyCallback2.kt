/*
 * On map ready, stores the map on the GridController first, then passes a GridStyleLoader for that
 * controller to m.
 */
package app.map8

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

class MapReadyCallback2(private val grid: GridController) : OnMapReadyCallback {
    override fun onMapReady(mapboxMap: MapboxMap) {
        grid.map = mapboxMap
        mapboxMap.m(GridStyleLoader(grid))
    }
}
