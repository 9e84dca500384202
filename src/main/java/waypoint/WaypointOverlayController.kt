/*
 * Draws waypoints on an osmdroid MapView, each as a polyline plus markers tracked by waypoint id,
 * and keeps one highlighted route apart from them. showWaypoints replaces entries through
 * removeWaypoint, and showRoute replaces the route through reset. Map events are passed to
 * tapListener, whose b turns a point into a Location for the presenter.
 */
package waypoint

import android.location.Location
import org.osmdroid.views.MapView
import map.markers.buildPolyline
import map.markers.createWaypointMarkers
import app.waypoint.MapView2
import app.waypoint.WaypointPresenter
import app.zone.Waypoint
import java.util.concurrent.ConcurrentHashMap
import org.osmdroid.views.overlay.MapEventsOverlay
import org.osmdroid.views.overlay.Polyline

class WaypointOverlayController(
    val mapView: MapView,
    val presenter: WaypointPresenter
) : MapView2 {
    data class WaypointOverlayItem(
        val polyline: Polyline,
        val points: Collection<ls.OsmMarker>
    )

    /**
     * Holds at most one item per id, since showWaypoints removes an id before storing it again.
     */
    val overlayItems = ConcurrentHashMap<Int, WaypointOverlayItem>()
    /**
     * Held outside overlayItems, so clear() leaves the route on the map and reset() leaves the
     * waypoints.
     */
    var currentRoute: WaypointOverlayItem? = null
    var tapListener: es.MapEventsListener = object : es.MapEventsListener {
        override fun b(point: js.OsmGeoPoint) {
            val location = Location("")
            location.latitude = point.b
            location.longitude = point.a
            presenter.setLocation(location)
        }

        override fun a(point: js.OsmGeoPoint) {}
    }

    init {
        // Added once here; neither clear() nor reset() removes it.
        mapView.overlays += MapEventsOverlay(tapListener)
        mapView.invalidate()
    }

    fun removeWaypoint(id: Int) {
        overlayItems[id]?.let {
            // a() is called on the first ns.OpenInfoWindow entry only if its d is one of this waypoint's
            // markers, and before those markers are removed.
            val tracker = ns.OpenInfoWindow.c(mapView).firstOrNull()
            if (tracker != null) {
                if (it.points.contains(tracker.d)) {
                    tracker.a()
                }
            }
            // No invalidate here; showWaypoints and removeWaypoints redraw once after their whole
            // batch.
            mapView.overlayManager.remove(it.polyline)
            mapView.overlayManager.removeAll(it.points)
        }
        // Removing an unknown id does nothing.
        overlayItems.remove(id)
    }

    override fun reset() {
        currentRoute?.let {
            mapView.overlayManager.remove(it.polyline)
            mapView.overlayManager.removeAll(it.points)
        }
        mapView.invalidate()
        currentRoute = null
    }

    override fun clear() {
        // Unlike removeWaypoint, this runs a() on the first entry without checking its d.
        ns.OpenInfoWindow.c(mapView).firstOrNull()?.a()
        for (item in overlayItems.values) {
            mapView.overlayManager.remove(item.polyline)
            mapView.overlayManager.removeAll(item.points)
        }
        overlayItems.clear()
        mapView.invalidate()
    }

    override fun showWaypoints(waypoints: Collection<Waypoint>) {
        // Removing first means that showing the same id twice leaves one polyline and one set of
        // markers, not two.
        waypoints?.forEach { waypoint ->
            removeWaypoint(waypoint.id)
            val overlayItem = WaypointOverlayItem(
                buildPolyline(waypoint, false),
                createWaypointMarkers(waypoint, mapView, false)
            )
            overlayItems[waypoint.id] = overlayItem
            mapView.overlayManager.add(overlayItem.polyline)
            mapView.overlayManager.addAll(overlayItem.points)
        }
        mapView.invalidate()
    }

    override fun showRoute(waypoint: Waypoint) {
        reset()
        // Uses the same builders as showWaypoints but passes true instead of false, after reset()
        // has dropped any earlier route.
        val polyline = buildPolyline(waypoint, true)
        val points = createWaypointMarkers(waypoint, mapView, true)
        val routeItem = WaypointOverlayItem(polyline, points)
        currentRoute = routeItem
        mapView.overlayManager.add(polyline)
        mapView.overlayManager.addAll(points)
        mapView.invalidate()
    }

    override fun removeWaypoints(ids: Collection<Int>) {
        ids?.forEach { removeWaypoint(it) }
        mapView.invalidate()
    }
}
