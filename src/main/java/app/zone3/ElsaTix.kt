/*
 * Holds the zone features shown on a map view and resends them to the map after each change. The
 * map arrives asynchronously: MapReadyListener sets mapboxMap and starts ZoneStyleInitializer,
 * which sets zoneSource, so until then the null-safe mapboxMap calls do nothing. Every list
 * operation builds a new FeatureCollection and then calls refreshSources from the base controller.
 */
package app.zone3

import android.content.Context
import android.graphics.PointF
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import app.map7.BaseMapController
import app.zone.Zone
import app.floorplan.map.LayerIds
import app.floorplan.map.MapFeatureFactory
import items.ItemListView

class ElsaTix(
    mapView: MapView
) : BaseMapController(mapView), ItemListView {

    internal var mapboxMap: MapboxMap? = null
    internal var zoneSource: GeoJsonSource? = null
    private val zoneType: LayerIds.ElementKind = LayerIds.ElementKind.ZONE
    /**
     * Null until clear, showItems, showItem or refreshItem assigns it.
     */
    internal var features = null as FeatureCollection?

    override fun getFeatureCollection() = features

    override val popupKey get() = zoneType

    override fun getGeoJsonSource() = zoneSource

    init {
        mapView.getMapAsync(MapReadyListener(this))
    }

    override fun clear() {
        features = FeatureCollection.fromFeatures(emptyList())
        refreshSources()
    }

    override fun showItems(items: List<Zone>) {
        // Zones for which the factory returns null are dropped.
        val zones = items.mapNotNull(MapFeatureFactory::zoneToFeature)
        features = FeatureCollection.fromFeatures(zones)
        // The loader reads features only once the style is ready, so features must be assigned
        // before this call.
        mapboxMap?.getStyle(ZoneFeaturesLoader(this))
        refreshSources()
    }

    override fun showItem(item: Zone) {
        // Keeps every feature whose element id differs from item.id; null features give an
        // empty collection.
        features = FeatureCollection.fromFeatures(
            features?.features()?.filter {
                item.id != it.getNumberProperty("feature-property-element-id").toInt()
            }?.toList() ?: emptyList()
        )
        refreshSources()
    }

    override fun hideItem(item: Zone) {
        // Drops the zone's existing feature first, so the copy that refreshItem appends is the
        // only one.
        showItem(item)
        refreshItem(item)
    }

    override fun refreshItem(item: Zone) {
        val zones = features?.features()?.toMutableList() ?: ArrayList()
        // A zone that yields no feature leaves the list unchanged.
        val zoneFeature = MapFeatureFactory.zoneToFeature(item) ?: return
        val context: Context = mapView.context
        val nameToImage = MapFeatureFactory.renderPopup(zoneFeature, context)
        mapboxMap?.getStyle(StyleImageLoader(nameToImage))
        zones.add(zoneFeature)
        features = FeatureCollection.fromFeatures(zones)
        refreshSources()
    }

    override fun onMapClick(point: PointF): Boolean {
        super.onMapClick(point)
        mapboxMap?.let {
            // Only hits on the zone fill layer count, and the first hit in the result wins.
            val feature = it.queryRenderedFeatures(point, "zone-layer-id").takeIf(List<Feature>::isNotEmpty)?.get(0)
            val name = feature?.getStringProperty("feature-property-element-name")
            selectFeature(name)
            refreshSources()
            // Selection is updated even on a miss, with null, but only a hit carrying a name
            // consumes the click.
            if (name != null) return true
        }

        return false
    }
}
