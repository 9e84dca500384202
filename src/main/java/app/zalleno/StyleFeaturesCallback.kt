/*
 * Keeps only the Point features from the given list and renders popup images for them with
 * MapFeatureFactory, using the owner's map view context. It passes those images to the style's b.
 * Every list item is cast to Feature, so any other element throws ClassCastException.
 */
package app.zalleno

import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.maps.Style
import app.floorplan.map.MapFeatureFactory

class StyleFeaturesCallback(private val features: List<*>, private val owner: WelsaFenLayer) : Style.OnStyleLoaded {
    override fun a(style: Style) {
        val pointFeatures = ArrayList<Feature>()
        for (item in features) {
            val feature = item as Feature
            if (feature.geometry() is Point) {
                pointFeatures.add(feature)
            }
        }

        val factory = MapFeatureFactory
        val context = owner.mapView.context
        val images = factory.renderPopups(pointFeatures, context)
        style.b(images)
    }
}
