/*
 * Keeps the waypoint features shown on the map and pushes changes to the sources set up by
 * StyleSetupCallback. Two collections are kept: features, which holds temporary and route features
 * and is what getFeatureCollection returns, and the inherited featureCollection, which
 * showWaypoints fills with waypoint features. Each change that goes ahead rebuilds one or both as
 * a new FeatureCollection and then calls refreshSources. Map access waits on MapReadyCallback, so
 * mapboxMap is null until the map is ready and map-dependent steps are skipped before then.
 */
package app.waypoint2

import android.graphics.PointF
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import app.map7.BaseMapController
import app.floorplan.map.LayerIds
import app.floorplan.map.MapFeatureFactory
import app.waypoint.MapView2
import app.waypoint.WaypointPresenter
import app.zone.Waypoint

class WaypointManager(
    view: MapView,
    val selectionHandler: WaypointPresenter,
) : BaseMapController(view),
    MapView2 {
    companion object {
        /**
         * Exposed as a static field on WaypointManager for Java callers; StyleSetupCallback passes
         * it to the popup layer.
         */
        @JvmField
        val ICON_OFFSET = arrayOf(0f, -18f)
        const val WAYPOINT_SOURCE_ID = "waypoint-source-id"
        const val WAYPOINT_CLUSTERED_SOURCE_ID = "waypoint-clustered-source-id"
        const val WAYPOINT_CLUSTER_LAYER_ID = "waypoint-cluster-layer-id"
        const val WAYPOINT_CLUSTER_TEXT_LAYER_ID = "waypoint-cluster-text-layer-id"
        const val WAYPOINT_CLUSTER_POINT_LAYER_ID = "waypoint-cluster-point-layer-id"
        const val WAYPOINT_LINE_LAYER_ID = "waypoint-line-layer-id"
        const val WAYPOINT_POINT_LAYER_ID = "waypoint-point-layer-id"
        const val WAYPOINT_POPUP_LAYER_ID = "waypoint-popup-layer-id"
    }

    var mapboxMap: MapboxMap? = null
    var waypointSource: GeoJsonSource? = null
    var features: FeatureCollection? = null
    val layerType = LayerIds.ElementKind.WAYPOINT

    init {
        view.getMapAsync(MapReadyCallback(this))
    }

    override fun reset() {
        // Drops all features marked as temporary
        val current = features?.features() ?: emptyList()
        // != true keeps features whose flag is false or absent; only an explicit true is dropped.
        val available = current.filter { it.getBooleanProperty("feature-property-temporary") != true }
        features = FeatureCollection.fromFeatures(available)

        refreshSources()
    }

    override fun clear() {
        features = FeatureCollection.fromFeatures(emptyList())
        featureCollection = FeatureCollection.fromFeatures(emptyList())
        refreshSources()
    }

    override fun showWaypoints(waypoints: Collection<Waypoint>) {
        if (waypoints.isNullOrEmpty()) {
            return
        }
        // Both lists are copies, so the collections they start from are not changed in place; new
        // FeatureCollections replace them at the end.
        val waypointFeatures = featureCollection?.features()?.let { ArrayList(it) } ?: ArrayList<Feature>()
        val temporaryFeatures = features?.features()?.let { ArrayList(it) } ?: ArrayList<Feature>()
        waypoints.map { waypoint -> MapFeatureFactory.instance.toFeatures(waypoint, false) }.forEach {
            val (waypointCollection, temporaryCollection) = it
            // A group is appended whole unless every one of its features is already present, so a
            // group that is only partly present is appended in full.
            if (!waypointFeatures.containsAll(waypointCollection)) {
                waypointFeatures.addAll(waypointCollection)
            }
            if (!temporaryFeatures.containsAll(temporaryCollection)) {
                temporaryFeatures.addAll(temporaryCollection)
            }
        }
        features = FeatureCollection.fromFeatures(temporaryFeatures)
        featureCollection = FeatureCollection.fromFeatures(waypointFeatures)
        refreshSources()
    }

    override fun showRoute(waypoint: Waypoint) {
        // reset first drops temporary features left from an earlier route; then both collections
        // of this waypoint are appended to features, and featureCollection is left as it is.
        reset()
        val temporaryFeatures = features?.features() ?: emptyList()
        val (waypointCollection, temporaryCollection) = MapFeatureFactory.instance.toFeatures(waypoint, true)
        val allTemporary =
            ArrayList(waypointCollection).apply {
                addAll(temporaryCollection)
            }
        val processed = ArrayList(temporaryFeatures).apply { addAll(allTemporary) }
        features = FeatureCollection.fromFeatures(processed)
        // Popups are requested only for this waypoint's features and only once the map is ready;
        // refreshSources runs either way.
        mapboxMap?.getStyle(FeaturesStyleCallback(allTemporary, this))
        refreshSources()
    }

    override fun removeWaypoints(waypointsToRemove: Collection<Int>) {
        if (waypointsToRemove == null) {
            return
        }
        features =
            FeatureCollection.fromFeatures(
                features?.features()?.filter { !waypointsToRemove.contains(it.getNumberProperty("feature-property-element-id").toInt()) }
                    ?: emptyList(),
            )
        featureCollection =
            FeatureCollection.fromFeatures(
                featureCollection?.features()?.filter { !waypointsToRemove.contains(it.getNumberProperty("feature-property-element-id").toInt()) }
                    ?: emptyList(),
            )
        refreshSources()
    }

    override fun onMapClick(point: PointF): Boolean {
        super.onMapClick(point)
        mapboxMap?.let { mapboxMap ->
            val feature = mapboxMap.queryRenderedFeatures(point, WAYPOINT_CLUSTER_POINT_LAYER_ID).firstOrNull()
            val selectedFeatureId = feature?.getStringProperty("feature-property-element-name")
            feature?.let { mapboxMap.getStyle(FeaturesStyleCallback(listOf(it), this)) }
            selectFeature(selectedFeatureId)
            refreshSources()
            // True, meaning the click was handled, only when the hit feature has an element name.
            return selectedFeatureId != null
        }
        return false
    }

    /**
     * Returns features, the temporary and route collection, not featureCollection.
     */
    override fun getFeatureCollection(): FeatureCollection? = features

    override val popupKey get() = layerType

    /**
     * The plain source stored by StyleSetupCallback; null before the style loads.
     */
    override fun getGeoJsonSource() = waypointSource
}
