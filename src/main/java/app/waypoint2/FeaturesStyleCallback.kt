/*
 * When the map style is ready, keeps the given features that have Point geometry and no
 * point_count property, builds popup images for them with MapFeatureFactory.renderPopups using the
 * map view's context, and passes the result to the style.
 */
package app.waypoint2

import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.maps.Style
import app.floorplan.map.MapFeatureFactory

class FeaturesStyleCallback(
    val features: List<Feature>,
    val manager: WaypointManager,
) : Style.OnStyleLoaded {
    override fun onStyleLoaded(style: Style) {
        // Only single points get a popup image; clusters are skipped
        val available =
            features
                .filter {
                    it.geometry() is Point && !it.hasProperty("point_count")
                }

        style.b(
            MapFeatureFactory.renderPopups(available, manager.mapView.context),
        )
    }
}
