/*
 * Turns the clicked coordinate into a screen point through the map projection and leaves the
 * decision to WaypointManager.onMapClick, whose result goes back to the map.
 */
package app.waypoint2

import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap

class MapClickListener(val manager: WaypointManager, val mapboxMap: MapboxMap) : MapboxMap.OnMapClickListener {
    override fun onMapClick(lng: LatLng): Boolean {
        val point = mapboxMap.projection.toScreenLocation(lng)
        return manager.onMapClick(point)
    }
}
