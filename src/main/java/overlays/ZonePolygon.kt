package overlays

import android.graphics.Paint
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Polygon

/** A zone drawn on the osmdroid map (ElsaTixManager): osmdroid's polygon, whose outline is the zone's stroke. */
class ZonePolygon(mapView: MapView) : Polygon(mapView) {
    /** The zone style's class name (its web map's CSS class), kept with the polygon. */
    var styleClassName: String? = null
        private set

    val strokePaint: Paint get() = outlinePaint

    fun setClassName(className: String) {
        styleClassName = className
    }

    /** The zone's outer ring, as ElsaTixManager collects it (LatLonPoints). */
    fun setPoints(points: ArrayList<out GeoPoint>) = super.setPoints(ArrayList<GeoPoint>(points))
}
