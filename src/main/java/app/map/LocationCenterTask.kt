/*
 * Animates the fragment's map toward a location when run, doing nothing if its map view or
 * controller is null at that moment.
 */
package app.map

import android.location.Location
import org.osmdroid.views.MapController

class LocationCenterTask(private val fragment: MapFragment, private val location: Location) : Runnable {
    override fun run() {
        fragment.mapView?.controller?.let {
            val geoPoint = js.OsmGeoPoint(location)
            (it as MapController).animateTo(geoPoint, null, null)
        }
    }
}
