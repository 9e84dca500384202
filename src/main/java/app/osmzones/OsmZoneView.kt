package app.osmzones

import android.graphics.Color
import app.zone.Zone
import items.ItemListView
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Polygon

/** Zones on the osmdroid map: the outer ring of each zone as a polygon in the zone's style colours. */
class OsmZoneView(private val mapView: MapView) : ItemListView {
    private val polygons = HashMap<Int, Polygon>()

    override fun clear() {
        polygons.values.forEach { mapView.overlays.remove(it) }
        polygons.clear()
        mapView.invalidate()
    }

    override fun showItems(zones: List<Zone>) {
        clear()
        zones.forEach(::showItem)
    }

    override fun showItem(zone: Zone) {
        val ring = zone.feature?.geometry?.coordinates?.firstOrNull() ?: return
        val style = zone.feature?.properties?.style
        hideItem(zone)
        val polygon = Polygon(mapView).apply {
            points = ring.map { GeoPoint(it[1], it[0]) }
            outlinePaint.color = parse(style?.color)
            outlinePaint.strokeWidth = (style?.weight ?: 2.0).toFloat()
            fillPaint.color = withAlpha(parse(style?.fillColor), style?.fillOpacity ?: 0.2)
            title = style?.className
        }
        polygons[zone.id] = polygon
        mapView.overlays.add(polygon)
        mapView.invalidate()
    }

    override fun hideItem(zone: Zone) {
        polygons.remove(zone.id)?.let { mapView.overlays.remove(it) }
        mapView.invalidate()
    }

    override fun refreshItem(zone: Zone) = showItem(zone)

    private fun parse(color: String?): Int =
        try { Color.parseColor(color) } catch (e: RuntimeException) { Color.BLUE }

    private fun withAlpha(color: Int, opacity: Double): Int =
        Color.argb((opacity.coerceIn(0.0, 1.0) * 255).toInt(), Color.red(color), Color.green(color), Color.blue(color))
}
