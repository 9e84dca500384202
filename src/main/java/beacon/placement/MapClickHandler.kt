/*
 * Turns a map click into a BeaconMapClickResult for the owning BeaconLayerManager. While no beacon
 * is selected, a beacon feature under the click takes precedence. Otherwise the click is reported
 * as a position. When owner.sourceId names a level, that position is snapped to the nearest point
 * on that level's overlay lines near the click, using calculator.distance. Every path through
 * onMapClick returns true.
 */
package beacon.placement

import android.graphics.RectF
import app.beacon3.BeaconMapClickResult
import app.core.DistanceUtils
import app.core.LatLng2
import com.mapbox.geojson.LineString
import com.mapbox.geojson.MultiLineString
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import expressions.ExpressionBuilder

/**
 * Handles map clicks: selects a beacon under the click, or reports the clicked position,
 * snapped to the nearest overlay line of the current level when one is close.
 */
class MapClickHandler(
    private val owner: BeaconLayerManager,
    private val map: MapboxMap
) : MapboxMap.OnMapClickListener {

    override fun onMapClick(point: LatLng): Boolean {
        // Beacon picking runs only while the selected id is empty. With a beacon already selected,
        // a click on another beacon falls through and is reported as a position.
        if (owner.selectedBeaconId == "") {
            val screenPoint = map.c.b(point)
            val beaconFeatures = map.q(
                screenPoint,
                "beacons-layer-id",
                "levels-layer-id",
                "labels-layer-id"
            )
            // Only the first feature returned by q is checked. If it has no beacon-property-id
            // string, the click is handled as a plain position.
            val selectedBeaconId = beaconFeatures.firstOrNull()?.getStringProperty("beacon-property-id")
            if (selectedBeaconId != null) {
                owner.onBeaconSelected(BeaconMapClickResult(beaconId = selectedBeaconId))
                return true
            }
        }

        // With no level in sourceId there is nothing to snap to, so the raw point is reported
        // without a levelName.
        if (owner.sourceId == "") {
            owner.onBeaconSelected(
                BeaconMapClickResult(latitude = point.d(), longitude = point.e())
            )
        } else {
            val cameraPos = map.c.b(point)
            val x = cameraPos.x
            val y = cameraPos.y
            // The search rectangle is 200 by 200, extending 100 on each side of the x and y taken
            // from c.b.
            val rectF = RectF(x - 100f, y - 100f, x + 100f, y + 100f)

            // Only overlay-line features whose level_name equals sourceId count.
            // PlacementStateUpdater writes the selected level's name into sourceId.
            val closeOverlays = map.r(
                rectF,
                ExpressionBuilder.eq(
                    ExpressionBuilder.get("level_name"),
                    owner.sourceId
                ),
                "overlay-lines-layer-id"
            )

            // With no line nearby, the raw point is reported and levelName is left unset. The
            // level is attached only in the snapping branch.
            val finalResult = if (closeOverlays.isEmpty()) {
                BeaconMapClickResult(latitude = point.d(), longitude = point.e())
            } else {
                // Each LineString becomes one path and a MultiLineString becomes one path per
                // part. Other geometry types are dropped, and flatten merges everything into one
                // list of paths.
                val clickedLatLng2 = LatLng2(point.d(), point.e())
                val calculator = DistanceUtils.HaversineCalculator

                // Geometry parsing and processing
                val paths = closeOverlays.mapNotNull { feature ->
                    when (val geometry = feature.geometry()) {
                        is LineString -> listOf(geometry.coordinates().map { pt ->
                            LatLng2(pt.latitude(), pt.longitude())
                        })
                        is MultiLineString -> {
                            // Each part is kept as its own path, so no segment spans the gap
                            // between one part's end and the next part's start.
                            val list = mutableListOf<List<LatLng2>>()
                            for (lineString in geometry.lineStrings()) {
                                val part = mutableListOf<LatLng2>()
                                for (pt in lineString.coordinates()) {
                                    part.add(LatLng2(pt.latitude(), pt.longitude()))
                                }
                                list.add(part)
                            }
                            list
                        }
                        else -> null
                    }
                }.flatten()

                // Closest point on each path
                val closestPoints = paths.mapNotNull { path ->
                    when {
                        // An empty path gives no candidate, and a one-point path is its own
                        // closest point.
                        path.isEmpty() -> null
                        path.size == 1 -> path[0]
                        else -> {
                            // Starts from the first vertex and tests each segment in turn. A
                            // candidate replaces the best only when strictly closer, so ties keep
                            // the earlier point.
                            var closest = path[0]
                            var minDistance = calculator.distance(clickedLatLng2, closest)

                            for (i in 0 until path.size - 1) {
                                val p1 = path[i]
                                val p2 = path[i + 1]

                                // Equal endpoints would make the divisor of t zero and produce
                                // NaN, so the shared vertex is used directly.
                                val candidate = if (p1 == p2) {
                                    p1
                                } else {
                                    val lat1 = Math.toRadians(clickedLatLng2.latitude)
                                    val lon1 = Math.toRadians(clickedLatLng2.longitude)
                                    val lat2 = Math.toRadians(p1.latitude)
                                    val lon2 = Math.toRadians(p1.longitude)
                                    val lat3 = Math.toRadians(p2.latitude)
                                    val lon3 = Math.toRadians(p2.longitude)
                                    val dLat = lat3 - lat2
                                    val dLon = lon3 - lon2
                                    // t places the click's projection along the segment, with
                                    // latitude and longitude treated as flat coordinates; the
                                    // radian scale cancels in the ratio. Example: p1 (0,0), p2
                                    // (0,2) and click (1,1) give dLat 0, dLon 2, so t = 2/4 = 0.5
                                    // and the candidate is (0,1).
                                    val t = ((lat1 - lat2) * dLat + (lon1 - lon2) * dLon) / (dLat * dLat + dLon * dLon)
                                    when {
                                        // A t outside 0 to 1 lies beyond an end of the segment, so
                                        // it is clamped to that endpoint.
                                        t <= 0.0 -> p1
                                        t >= 1.0 -> p2
                                        else -> LatLng2(
                                            latitude = p1.latitude + t * (p2.latitude - p1.latitude),
                                            longitude = p1.longitude + t * (p2.longitude - p1.longitude)
                                        )
                                    }
                                }

                                val candidateDist = calculator.distance(clickedLatLng2, candidate)
                                if (candidateDist < minDistance) {
                                    minDistance = candidateDist
                                    closest = candidate
                                }
                            }
                            closest
                        }
                    }
                }

                // Nearest of those points
                val nearest = closestPoints.minByOrNull { calculator.distance(clickedLatLng2, it) }
                // If no path gave a candidate, for example when only non-line features matched,
                // the raw click is used but levelName is still set.
                val targetLatLng = nearest?.let { LatLng(it.latitude, it.longitude) } ?: point

                BeaconMapClickResult(
                    latitude = targetLatLng.d(),
                    longitude = targetLatLng.e(),
                    levelName = owner.sourceId
                )
            }
            owner.onBeaconSelected(finalResult)
        }
        return true
    }
}
