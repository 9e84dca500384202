/*
 * Hands the owner's current currentUserFilter to the marker, name, clustered marker and clustered
 * name layers of a loaded style. Any id the style does not return as a SymbolLayer is skipped, and
 * the cluster icon and count layers are left as they are.
 */
package app.map.user

import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.SymbolLayer

internal class UserLayerStyler(
    private val owner: UserMarkerLayer
) : Style.OnStyleLoaded {
    override fun onStyleLoaded(style: Style) {
        val layer = style.h("user-marker-layer-id")
        if (layer is SymbolLayer) {
            layer.e(owner.currentUserFilter)
        }
        val layer2 = style.h("user-name-layer-id")
        if (layer2 is SymbolLayer) {
            layer2.e(owner.currentUserFilter)
        }
        val layer3 = style.h("user-marker-cluster-layer-id")
        if (layer3 is SymbolLayer) {
            layer3.e(owner.currentUserFilter)
        }
        val layer4 = style.h("user-name-cluster-text-layer-id")
        if (layer4 is SymbolLayer) {
            layer4.e(owner.currentUserFilter)
        }
    }
}
