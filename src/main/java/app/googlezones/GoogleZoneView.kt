package app.googlezones

import android.graphics.Color
import app.zone.Zone
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import items.ItemListView

/** Zones on Google Maps: the outer ring of each zone as a polygon in the zone's style colours. */
class GoogleZoneView(mapView: MapView) : ItemListView {
    private var map: GoogleMap? = null
    private val polygons = HashMap<Int, Polygon>()
    private val zones = LinkedHashMap<Int, Zone>()

    init {
        mapView.getMapAsync { googleMap ->
            map = googleMap
            zones.values.forEach(::draw)
        }
    }

    override fun clear() {
        polygons.values.forEach { it.remove() }
        polygons.clear()
        zones.clear()
    }

    override fun showItems(zones: List<Zone>) {
        clear()
        zones.forEach(::refreshItem)
    }

    /** As the other zone views: showItem drops the zone, hideItem redraws it, refreshItem draws a new one. */
    override fun showItem(zone: Zone) {
        zones.remove(zone.id)
        polygons.remove(zone.id)?.remove()
    }

    override fun hideItem(zone: Zone) {
        showItem(zone)
        refreshItem(zone)
    }

    override fun refreshItem(zone: Zone) {
        zones[zone.id] = zone
        draw(zone)
    }

    private fun draw(zone: Zone) {
        val googleMap = map ?: return
        val ring = zone.feature?.geometry?.coordinates?.firstOrNull() ?: return
        val style = zone.feature?.properties?.style
        polygons.remove(zone.id)?.remove()
        polygons[zone.id] = googleMap.addPolygon(PolygonOptions()
            .addAll(ring.map { LatLng(it[1], it[0]) })
            .strokeColor(parse(style?.color))
            .fillColor(withAlpha(parse(style?.fillColor), style?.fillOpacity ?: 0.2))
            .strokeWidth((style?.weight ?: 2.0).toFloat()))
    }

    private fun parse(color: String?): Int =
        try { Color.parseColor(color) } catch (e: RuntimeException) { Color.BLUE }

    private fun withAlpha(color: Int, opacity: Double): Int =
        Color.argb((opacity.coerceIn(0.0, 1.0) * 255).toInt(), Color.red(color), Color.green(color), Color.blue(color))
}
