/*
 * Sets up zone rendering once the style loads: it creates the zone GeoJSON source, records it on
 * the overlay and adds it, then adds a fill layer and a symbol layer that both read that source.
 * Each layer goes in at the position LayerIds.getLayerIdBelow chooses from the layers present at
 * that moment.
 */
package app.zone3

import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.FillLayer
import com.mapbox.mapboxsdk.style.layers.Layer
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import app.floorplan.map.LayerIds
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PaintPropertyValue

internal class ZoneStyleInitializer(
    private val overlay: ElsaTix
) : Style.OnStyleLoaded {

    override fun onStyleLoaded(style: Style) {
        val zoneSource = GeoJsonSource("zone-source-id")
        overlay.zoneSource = zoneSource
        style.f(zoneSource)

        val zoneLayer = FillLayer("zone-layer-id", "zone-source-id")
        // The outline colour is read per feature from its line-color property, so each zone can
        // carry its own.
        zoneLayer.d(
            PropertyFactory.e(h5.a_2.i("feature-property-fill-color")),
            PaintPropertyValue("fill-outline-color", h5.a_2.i("feature-property-line-color"))
        )

        val layerIds = style.j().map(Layer::b)
        val layerIdBelow = LayerIds.getLayerIdBelow("zone-layer-id", layerIds)
        style.d(zoneLayer, layerIdBelow)

        val popupLayer = SymbolLayer("zone-popup-layer-id", "zone-source-id")
        popupLayer.d(
            PropertyFactory.h(h5.a_2.i("feature-property-element-name")),
            PropertyFactory.g(),
            PropertyFactory.f()
        )
        popupLayer.e(
            h5.a_2.f(h5.a_2.i("feature-property-selected"), h5.a_2.l(true))
        )

        // Re-read after the fill layer was added, so the popup layer's placement takes it into
        // account.
        val layerIdBeforePopup = style.j().map(Layer::b)
        val layerIdBelowPopup = LayerIds.getLayerIdBelow("zone-popup-layer-id", layerIdBeforePopup )
        style.d(popupLayer, layerIdBelowPopup)
    }
}
