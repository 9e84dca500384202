/*
 * Hands a long-pressed coordinate to the selection handler as a Location and reports the long
 * click as handled only while that handler's location is not fixed.
 */
package app.waypoint2

import android.location.Location
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap

class MapLongClickListener(val manager: WaypointManager) : MapboxMap.OnMapLongClickListener {
    override fun onMapLongClick(tapPoint: LatLng): Boolean {
        manager.selectionHandler.setLocation(Location("").apply {
            latitude = tapPoint.latitude
            longitude = tapPoint.longitude
        })
        // Read after setLocation, so it reflects the state that call leaves behind.
        return !manager.selectionHandler.locationFixed
    }
}
