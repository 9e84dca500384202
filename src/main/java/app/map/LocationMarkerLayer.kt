/*
 * Places location markers on an osmdroid MapView. showLocationMarker builds a new marker at the
 * location's latitude, longitude and altitude, adds it to the map overlays and records it in
 * markers. clearLocationMarker removes every recorded marker from the overlays.
 */
package app.map

import android.content.Context
import android.location.Location
import androidx.core.content.ContextCompat
import app.map7.LocationMarkerHandler
import org.osmdroid.util.BoundingBox
import org.osmdroid.views.MapView

class LocationMarkerLayer(val mapView: MapView) : LocationMarkerHandler {
    private val markers: HashSet<ls.OsmMarker> = HashSet<ls.OsmMarker>()

    override fun showLocationMarker(location: Location, resId: Int) {
        val marker = ls.OsmMarker(mapView)
        marker.e = null
        val latitude = location.latitude
        val longitude = location.longitude
        val altitude = location.altitude
        marker.g = js.OsmGeoPoint(latitude, longitude, altitude)
        if (marker.q()) {
            marker.n()
            marker.u()
        }
        BoundingBox(latitude, longitude, latitude, longitude)
        marker.h = 0f
        marker.i = 1f
        mapView.overlays?.add(marker)
        markers.add(marker)
        // Without a context no drawable is looked up, and null is passed on.
        val context: Context? = mapView.context
        marker.t(context?.let { ContextCompat.getDrawable(it, resId) })
    }

    override fun clearLocationMarker() {
        markers.forEach { mapView.overlays?.remove(it) }
    }
}
