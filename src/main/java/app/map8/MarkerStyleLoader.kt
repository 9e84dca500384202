/*
 * When the style loads, it registers the default marker icon and creates one GeoJSON source that
 * feeds two symbol layers. One layer draws icons named by each feature's icon property, and the
 * other draws icons by element name plus a label. Both layers are placed by
 * LayerIds.getLayerIdBelow against the style's current layer ids. The owner's filter listener is
 * attached last, after the source and both layers exist.
 */
package app.map8

import androidx.core.content.ContextCompat
import app.floorplan.map.LayerIds
import app.util.toBitmap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.LayoutPropertyValue
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.norvivex.flex.ctech.R

class MarkerStyleLoader(private val owner: LocationMarkerLayer) : Style.OnStyleLoaded {

    override fun onStyleLoaded(style: Style) {
        val markerDrawable = ContextCompat.getDrawable(owner.mapView.context, R.drawable.ic_map_point)
        // With no drawable nothing is added to the style, yet the id is still recorded in
        // owner.iconIds below.
        markerDrawable?.let {
            style.a("markers-default-icon", it.toBitmap(), false)
        }
        owner.iconIds[R.drawable.ic_map_point] = "markers-default-icon"

        // Create and add the GeoJsonSource to the style.
        owner.geoJsonSource2 = GeoJsonSource("marker-source-id")
        // Non-null here because it was assigned on the line above.
        style.f(owner.geoJsonSource2!!)

        // Create and style a SymbolLayer for the marker icons.
        val selfLayerIconLayer = SymbolLayer(
                "marker-layer-id",
                "marker-source-id"
        )

        with(selfLayerIconLayer) {
            setProperties(
                    PropertyFactory.g(),
                    PropertyFactory.h(h5.a_2.i("feature-property-icon-name")),
                    PropertyFactory.m(),
                    LayoutPropertyValue("icon-ignore-placement", true)
            )
        }

        style.d(selfLayerIconLayer, LayerIds.getLayerIdBelow(
                "marker-layer-id", style.layers.map {
            it.id
        }))

        // Create and style a SymbolLayer for the marker icons with their labels.
        val selfLayerLayer = SymbolLayer(
                "marker-label-layer-id",
                "marker-source-id"
        )

        with(selfLayerLayer) {
            setProperties(
                    PropertyFactory.g(),
                    PropertyFactory.h(h5.a_2.i("feature-property-element-name")),
                    PropertyFactory.m(),
                    LayoutPropertyValue("icon-ignore-placement", true),
                    PropertyFactory.i(LocationMarkerLayer.ELEMENT_LABEL)
            )
        }
        // The layer id list is read again at each call, so this lookup already sees
        // marker-layer-id.
        style.d(selfLayerLayer, LayerIds.getLayerIdBelow(
                "marker-label-layer-id",
                style.layers.map {it.id}
        ))

        // Attach the filter change listener.
        owner.filterHolder.listener = LocationMarkerLayer.FilterChangeListener(owner)
    }
}
