/*
 * Turns a waypoint's markers into osmdroid markers tinted from each marker's style, and can skip
 * those at exactly 0.0/0.0. Each marker gets its own copy of the waypoint icon, plus title,
 * snippet and position. A failure on one item is logged and skips only that item. Results keep the
 * input order.
 */
package map.markers

import android.graphics.Color
import android.graphics.PorterDuff
import androidx.core.content.res.ResourcesCompat
import app.log.AppLogger
import app.zone.Waypoint
import com.norvivex.flex.ctech.R
import java.util.ArrayDeque
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

/**
 * Returns one marker per waypoint marker that passes the zero-position filter.
 */
fun createWaypointMarkers(
    waypoint: Waypoint,
    mapView: MapView,
    filtering: Boolean
): Collection<ls.OsmMarker> {
    val arrayDeque = ArrayDeque<ls.OsmMarker>()
    waypoint.markers.let { items ->

        // with filtering on, waypoints at 0.0/0.0 (no position) are skipped
        val filteredReal = items.filter {
            !filtering || !(it.position.latitude == 0.0 && it.position.longitude == 0.0)
        }
        // A fresh drawable is loaded for each item, and mutate() below keeps one marker's colour
        // filter from tinting the others.
        val drawables = filteredReal.map { it to ResourcesCompat.getDrawable(mapView.context.resources, R.drawable.ic_vect_waypoint, null) }
        drawables.forEach { (item, drawable) ->
            try {
                val marker = ls.OsmMarker(mapView)
                marker.setIcon(drawable?.mutate()?.apply {
                    // The marker's colour is kept as ARGB; one that could not be read (0) falls
                    // back to red.
                    val color = item.style.color.takeIf { it != 0 } ?: Color.RED
                    // MULTIPLY scales the icon's pixels by the colour, so its shading stays
                    // visible under the tint.
                    setColorFilter(color, PorterDuff.Mode.MULTIPLY)
                })
                marker.title = item.name
                marker.snippet = item.description
                val latitude = item.position.latitude
                val longitude = item.position.longitude
                marker.position = GeoPoint(latitude, longitude, 0.0)
                // Runs after title, snippet and position are set, so a reopened info window shows
                // the new values.
                if (marker.isInfoWindowShown) {
                    marker.closeInfoWindow()
                    marker.showInfoWindow()
                }
                BoundingBox(latitude, longitude, latitude, longitude)
                arrayDeque.add(marker)
            } catch (e: Exception) {
                AppLogger.error { "Unable to create marker: $e" }
            }
        }
    }
    return arrayDeque
}
