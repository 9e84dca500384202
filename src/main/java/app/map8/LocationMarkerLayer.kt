/*
 * Shows location markers on a map as GeoJSON point features. showLocationMarker appends a feature
 * for the location to featureCollection2 and requests the marker icon image when its resource has
 * no entry in iconIds. It then refreshes sources; clearLocationMarker empties the collection. Each
 * feature carries an icon name, a label text, and either a floor number or an ignore-floor flag.
 * Level filter changes go to filterHolder, and FilterChangeListener applies a new filter
 * expression to the map and then refreshes sources.
 */
package app.map8

import android.location.Location
import app.floorplan.map.LayerIds
import app.floorplan.map.LevelFilter
import app.floorplan.map.MapFeatureFactory
import app.map7.BaseMapController
import app.map7.LocationMarkerHandler
import app.map7.MapStateListener
import app.util.LocationFormatter
import beacon.placement.MapStateRestorer
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.norvivex.flex.ctech.R
import expressions.ExpressionBuilder
import bravibex.LevelFilterHolder

class LocationMarkerLayer(view: MapView) : BaseMapController(view), LocationMarkerHandler,
    MapStateListener {

    companion object {
        val iconOffsets = arrayOf(0f, -39f)
        /** Offset of the name popup, above the icon. */
        val ELEMENT_LABEL = arrayOf(0f, -78f)
    }

    var geoJsonSource2: GeoJsonSource? = null

    var featureCollection2: FeatureCollection? = null

    val filterHolder = LevelFilterHolder()

    /**
     * Maps an icon drawable resource id to the style image name registered for it;
     * StyleImageLoader adds the entries.
     */
    val iconIds = HashMap<Int, String>()

    init {
        view.getMapAsync(MapStateRestorer(this, 1))
    }

    override fun showLocationMarker(location: Location, iconRes: Int) {
        // The default pin shares one image name. Other icons get the location's formatted name
        // plus the resource id; for example, name "Cafe" and resource 42 give "Cafe:42".
        val iconId =
            if (iconRes == R.drawable.ic_map_point) "markers-default-icon"
            else LocationFormatter.formatName(location) + ":" + iconRes

        if (!iconIds.containsKey(iconRes)) {
            mapView.getMapAsync(ImageUpdateCallback(this, iconRes, iconId))
        }

        // Markers accumulate: each new feature is appended to the current collection, and a null
        // collection counts as empty.
        val currentFeatures = featureCollection2?.features() ?: emptyList<Feature>()

        val feature = Feature.fromGeometry(Point.fromLngLat(location.longitude, location.latitude))

        val text: String

        // With a "floor" extra, the feature gets that floor number and a label formatted from name
        // and floor. Without it, the feature gets feature-property-ignore-floor set to true and
        // the plain name.
        if (location.extras?.containsKey("floor") == true) {
            val floor = location.extras?.getInt("floor")
            feature.addNumberProperty("feature-property-floor", floor)
            text = MapFeatureFactory.floorLabelFormat.format(
                LocationFormatter.formatName(location), floor.toString()
            )
        } else {
            feature.addBooleanProperty("feature-property-ignore-floor", true)
            text = LocationFormatter.formatName(location)
        }

        feature.addStringProperty("feature-property-icon-name", iconId)

        feature.addStringProperty("feature-property-element-name", text)
        feature.addStringProperty("feature-property-text", text)

        val builder = currentFeatures.toMutableList()
        builder.add(feature)

        featureCollection2 = FeatureCollection.fromFeatures(builder)

        mapView.getMapAsync(FeatureUpdateCallback(feature, this))

        refreshSources()
    }

    override fun clearLocationMarker() {
        // Sets an empty collection rather than null, so later appends start from zero features.
        featureCollection2 = FeatureCollection.fromFeatures(emptyList())
        refreshSources()
    }

    override fun onStateChanged(levelFilter: LevelFilter) {
        filterHolder.onStateChanged(levelFilter)
    }

    override fun getFeatureCollection() = featureCollection2

    override val popupKey: LayerIds.ElementKind?
        get() = null

    override fun getGeoJsonSource() = geoJsonSource2

    class FilterChangeListener(private val owner: LocationMarkerLayer) :
        (com.mapbox.mapboxsdk.style.expressions.Expression) -> Unit {

        override fun invoke(filter: com.mapbox.mapboxsdk.style.expressions.Expression) {
            owner.mapView.getMapAsync(FilterApplyCallback(filter))

            owner.refreshSources()
        }
    }
}
