/*
 * When the style loads, applies owner.filterExpression(false) through e to the beacon, level and
 * label layers, then calls refreshSource. A layer that is missing or of another type is skipped by
 * as?.
 */
package beacon.placement

import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.CircleLayer
import com.mapbox.mapboxsdk.style.layers.SymbolLayer

class LayerHighlightClearer(private val owner: BeaconLayerManager) : Style.OnStyleLoaded {
    override fun onStyleLoaded(style: Style) {
        val expression = owner.filterExpression(false)
        (style.h("beacons-layer-id") as? CircleLayer)?.e(expression)
        (style.h("levels-layer-id") as? SymbolLayer)?.e(expression)
        (style.h("labels-layer-id") as? SymbolLayer)?.e(expression)
        owner.refreshSource()
    }
}
