/*
 * Fits the map view to the point features of one group. It filters the owner's current feature
 * collection by group id and Point geometry, then turns those points into LatLng positions. It
 * builds bounds from those positions and posts WelsaFenLayer.FitBoundsAction to the UI thread. If
 * the owner has no features or none match, no bounds are built and nothing is posted.
 */
package app.zalleno

import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import app.core.UiThread2

class GroupBoundsZoomCallback(private val owner: WelsaFenLayer, private val groupId: Int) : OnMapReadyCallback {
    override fun a(mapboxMap: MapboxMap) {
        // Read at call time, so the group is matched against whatever features the owner holds
        // when this runs.
        val allFeatures = owner.features?.features()
        val groupPoints: List<Feature>
        if (allFeatures != null) {
            val matching = ArrayList<Feature>()
            for (feature in allFeatures) {
                // Every feature, point or not, must carry a numeric
                // feature-property-element-group-id, because the value is read and passed through
                // toInt before the geometry check. toInt truncates, so 3.7 matches group 3.
                if (groupId == feature.getNumberProperty("feature-property-element-group-id").toInt() && feature.geometry() is Point) {
                    matching.add(feature)
                }
            }
            groupPoints = matching
        } else {
            groupPoints = emptyList()
        }

        // The filter above admits only Point geometries, and the cast below relies on that.
        val positions = ArrayList<LatLng>(groupPoints.size)
        for (feature in groupPoints) {
            val point = feature.geometry() as Point
            positions.add(LatLng(point.latitude(), point.longitude()))
        }

        // With zero positions the bounds stay null, so the check below posts nothing.
        val bounds = if (positions.isEmpty()) {
            null
        } else if (positions.size == 1) {
            // a single position is included twice so the builder gets two points
            val builder = LatLngBounds.Builder()
            builder.b(positions + positions)
            builder.a()
        } else {
            val builder = LatLngBounds.Builder()
            builder.b(positions)
            builder.a()
        }

        if (bounds != null) {
            // Fitting runs on the UI thread, and failures go to WelsaFenLayer.ErrorHandler.
            UiThread2.runOnUi(WelsaFenLayer.FitBoundsAction(mapboxMap, bounds), WelsaFenLayer.ErrorHandler)
        }
    }
}
