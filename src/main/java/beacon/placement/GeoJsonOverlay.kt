/*
 * Holds a parsed GeoJSON FeatureCollection and a level name, and pushes the features into a
 * GeoJsonSource with a per-feature selection flag. features and source are assigned from outside
 * by the style callbacks, and either may be null, so refreshSource handles both cases. The layer
 * ids and property keys in the companion are shared with OverlayStyleSetup, whose line layer reads
 * KEY_SELECTED.
 */
package beacon.placement

import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource

class GeoJsonOverlay(
    @JvmField val mapView: MapView,
) {
    @JvmField var features: FeatureCollection? = null

    @JvmField var source: GeoJsonSource? = null
    @JvmField var levelName: String = ""

    init {
        mapView.b(MapReadyDispatcher(this, 0))
    }

    // Flags the features of the current level as selected and pushes all features to the source.
    fun refreshSource() {
        val collection = features

        val overlayFeatures = mutableListOf<Feature>()
        // Each feature is changed in place. A feature with a level_name gets KEY_SELECTED set to
        // true only when that name equals levelName: with levelName "2", a "2" feature is flagged
        // true and a "1" feature false. Features without level_name are passed through unflagged.
        collection?.features()?.forEach { feature ->
            if (feature.properties() != null && feature.hasProperty("level_name")) {
                feature.addBooleanProperty(
                    KEY_SELECTED,
                    feature.getStringProperty("level_name") == levelName
                )
            }

            overlayFeatures += feature
        }

        // If there is no source yet, nothing is pushed. If the features collection is null, an
        // empty collection is pushed.
        source?.c(FeatureCollection.fromFeatures(overlayFeatures))
    }

    fun loadGeoJson(geoJson: String) {
        mapView.b(GeoJsonLoadCallback(this, geoJson))
    }

    companion object {
        const val SOURCE_ID = "overlay-source-id"
        const val FILL_LAYER_ID = "overlay-fill-layer-id"
        const val LINES_LAYER_ID = "overlay-lines-layer-id"
        const val POINT_CIRCLE_LAYER_ID = "overlay-point-circle-layer-id"
        const val POINT_LABEL_LAYER_ID = "overlay-point-label-layer-id"

        const val KEY_FILL = "fill"
        const val KEY_FILL_OPACITY = "fill-opacity"
        const val KEY_STROKE = "stroke"
        const val KEY_LINE_OPACITY = "line-opacity"
        const val KEY_STROKE_OPACITY = "stroke-opacity"
        const val KEY_STROKE_WIDTH = "stroke-width"
        const val KEY_MARKER_COLOR = "marker-color"
        const val KEY_SELECTED = "overlay-property-selected"

        @JvmField val textOffset = arrayOf(1.0f, 0.0f)
    }
}
