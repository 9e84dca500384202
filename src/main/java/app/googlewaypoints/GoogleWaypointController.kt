package app.googlewaypoints

import android.graphics.Color
import app.waypoint.MapView2
import app.waypoint.WaypointPresenter
import app.zone.Waypoint
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

/**
 * Waypoint routes on Google Maps: each waypoint's route as a polyline and its markers; the route
 * being edited (showRoute) is drawn apart from the stored ones.
 */
class GoogleWaypointController(mapView: MapView, private val presenter: WaypointPresenter) : MapView2 {
    private var map: GoogleMap? = null
    private val drawn = HashMap<Int, Pair<Polyline?, List<Marker>>>()
    private val waypoints = LinkedHashMap<Int, Waypoint>()
    private var editing: Pair<Polyline?, List<Marker>>? = null
    private var editingRoute: Waypoint? = null

    init {
        mapView.getMapAsync { googleMap ->
            map = googleMap
            waypoints.values.forEach { drawn[it.id] = draw(it) }
            editingRoute?.let { editing = draw(it) }
        }
    }

    override fun reset() {
        editing?.let(::erase)
        editing = null
        editingRoute = null
    }

    override fun clear() {
        reset()
        drawn.values.forEach(::erase)
        drawn.clear()
        waypoints.clear()
    }

    override fun showWaypoints(waypoints: Collection<Waypoint>) {
        waypoints.forEach { waypoint ->
            this.waypoints[waypoint.id] = waypoint
            drawn.remove(waypoint.id)?.let(::erase)
            drawn[waypoint.id] = draw(waypoint)
        }
    }

    override fun showRoute(route: Waypoint) {
        reset()
        editingRoute = route
        editing = draw(route)
    }

    override fun removeWaypoints(ids: Collection<Int>) {
        ids.forEach { id ->
            waypoints.remove(id)
            drawn.remove(id)?.let(::erase)
        }
    }

    private fun draw(waypoint: Waypoint): Pair<Polyline?, List<Marker>> {
        val googleMap = map ?: return null to emptyList()
        val points = waypoint.route.positions.map { LatLng(it.latitude, it.longitude) }
        val color = try { Color.parseColor(waypoint.route.style?.color) } catch (e: RuntimeException) { Color.BLUE }
        val line = if (points.size > 1) googleMap.addPolyline(PolylineOptions().addAll(points).color(color)) else null
        val markers = waypoint.markers.mapNotNull {
            googleMap.addMarker(MarkerOptions().position(LatLng(it.position.latitude, it.position.longitude)).title(it.title ?: it.name))
        }
        return line to markers
    }

    private fun erase(drawing: Pair<Polyline?, List<Marker>>) {
        drawing.first?.remove()
        drawing.second.forEach { it.remove() }
    }
}
