/*
 * After a style loads, passes the same filter expression to e on both the marker layer and the
 * marker-label layer. The safe cast skips any layer that is missing or is not a SymbolLayer.
 */
package app.map8

import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.SymbolLayer

internal class LayerFilterCallback(
    private val filter: com.mapbox.mapboxsdk.style.expressions.Expression
) : Style.OnStyleLoaded {
    override fun onStyleLoaded(style: Style) {
        (style.getLayer("marker-layer-id") as? SymbolLayer)?.e(filter)
        (style.getLayer("marker-label-layer-id") as? SymbolLayer)?.e(filter)
    }
}
