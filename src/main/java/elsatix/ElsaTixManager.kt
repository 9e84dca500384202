/*
 * Draws zones as polygon overlays on an osmdroid MapView and keeps them indexed by zone id so
 * single zones can later be removed or redrawn. drawZone turns a zone's feature style into paint
 * colours and its geometry into points, then records the polygon and adds it to the map. The list
 * methods remove overlays through the polygons map before adding or dropping entries, and each
 * ends with mapView.invalidate() so the map repaints.
 */
package elsatix

import android.graphics.Color
import app.core.UiThread2
import app.log.AppLogger
import app.map2.LatLonPoint
import app.zone.Zone
import com.norvivex.flex.ctech.R
import items.ItemListView
import overlays.ZonePolygon
import org.osmdroid.views.MapView

class ElsaTixManager(val mapView: MapView) : ItemListView {

    /**
     * Maps zone id to the overlay currently shown for it; only drawZone adds entries.
     */
    private val polygons = HashMap<Int, ZonePolygon>()

    fun drawZone(zone: Zone) {
        val polygon = ZonePolygon(mapView)

        // A zone whose feature, properties or style is null draws nothing and is not recorded.
        zone.feature?.let { feature ->
            feature.properties?.let { properties ->
                properties.style?.let { style ->
                    try {
                        val fillColor = UiThread2.withAlpha(Color.parseColor(style.fillColor), style.fillOpacity)
                        polygon.fillPaint.setColor(fillColor)
                        val color = UiThread2.withAlpha(Color.parseColor(style.color), style.opacity)
                        polygon.strokePaint.setColor(color)
                    } catch (ex: java.lang.IllegalArgumentException) {
                        polygon.fillPaint.setColor(mapView.getResources().getColor(R.color.red_2))
                        polygon.strokePaint.setColor(mapView.getResources().getColor(R.color.red_2))
                    }
                    zone.feature?.let { feature ->
                        feature.properties?.let { properties ->
                            properties.style?.let { style ->
                                style.className?.let { className ->
                                    polygon.setClassName(className)
                                }
                            }
                        }
                    }
                    polygon.strokePaint.setStrokeWidth(style.weight.toFloat())
                    val geoPoints = ArrayList<LatLonPoint>()
                    zone.feature?.let { feature ->
                        feature.geometry?.let { geometry ->
                            geometry.coordinates?.let { coordinates ->
                                for (o in 0 until coordinates[0].size) {
                                    // Only the first coordinate ring is read, and each pair is
                                    // passed to LatLonPoint with element 1 first and element 0
                                    // second.
                                    geoPoints.add(LatLonPoint(coordinates[0][o][1], coordinates[0][o][0]))
                                }
                                polygon.setPoints(geoPoints)
                                // The polygon is recorded and shown only when coordinates are
                                // present.
                                polygons[zone.id] = polygon
                                mapView.getOverlays().add(polygon)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun clear() {
        for (polygon in polygons.values) {
            mapView.getOverlays().remove(polygon)
        }
        polygons.clear()
        mapView.invalidate()
    }

    override fun showItems(zones: List<Zone>) {
        for (polygon in polygons.values) {
            mapView.getOverlays().remove(polygon)
        }
        polygons.clear()
        for (zone in zones) {
            drawZone(zone)
        }
        mapView.invalidate()
    }

    /**
     * Removes this zone's overlay and map entry without drawing anything.
     */
    override fun showItem(zone: Zone) {
        AppLogger.verbose { "delete: $zone" }
        val polygon = polygons[zone.id]
        if (polygon != null) {
            mapView.getOverlays().remove(polygon)
        }
        polygons.remove(zone.id)
        mapView.invalidate()
    }

    /**
     * Replaces the zone's overlay by removing the current one and drawing it again from the zone's
     * data.
     */
    override fun hideItem(zone: Zone) {
        AppLogger.verbose { "update: $zone" }
        val polygon = polygons[zone.id]
        if (polygon != null) {
            mapView.getOverlays().remove(polygon)
        }
        drawZone(zone)
        mapView.invalidate()
    }

    override fun refreshItem(zone: Zone) {
        AppLogger.verbose { "create: $zone" }
        drawZone(zone)
        mapView.invalidate()
    }

}
