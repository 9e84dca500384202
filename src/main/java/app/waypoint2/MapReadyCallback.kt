/*
 * Wires WaypointManager to the map once it is ready: the map is stored first, since
 * WaypointManager.onMapClick returns false while mapboxMap is null, then style setup and the click
 * and long-click listeners are registered.
 */
package app.waypoint2

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

class MapReadyCallback(val manager: WaypointManager) : OnMapReadyCallback {
    override fun onMapReady(mapboxMap: MapboxMap) {
        manager.mapboxMap = mapboxMap
        mapboxMap.getStyle(StyleSetupCallback(manager))
        mapboxMap.addOnMapClickListener(MapClickListener(manager, mapboxMap))
        mapboxMap.addOnMapLongClickListener(
            MapLongClickListener(manager)
        )
    }
}
