package map.markers

import android.text.TextUtils
import app.core.ColorParser
import app.zone.Waypoint
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.overlay.Polyline

/**
 * The line runs through the route's positions. With hideGpsZero set, only points exactly at
 * 0.0/0.0 are dropped.
 */
fun buildPolyline(route: Waypoint, hideGpsZero: Boolean): Polyline {
    val polyline = Polyline(null)
    polyline.setPoints(route.route.positions
        ?.filter { !hideGpsZero || !(it.latitude == 0.0 && it.longitude == 0.0) }
        ?.map {
            GeoPoint(it.latitude, it.longitude)
        }?.toList() ?: listOf())
    try {
        // A null or empty colour is skipped, so the default line colour stays.
        route.route.style?.takeUnless { TextUtils.isEmpty(it.color) }?.let { color ->
            ColorParser.parseColor(color.color!!).let { parsed ->
                polyline.outlinePaint.color = parsed
            }
        }
    } catch (e: IllegalArgumentException) {
        // an unparsable color keeps the default line color
    }
    return polyline
}
