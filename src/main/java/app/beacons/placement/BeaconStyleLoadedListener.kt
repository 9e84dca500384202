/*
 * Once the style has loaded, builds one filter that hides beacons without a position, clustered
 * points and the selected beacon (when one is set), applies it to the beacon circle layer and both
 * text layers, then pushes the current features into the source.
 */
package app.beacons.placement

import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.CircleLayer
import com.mapbox.mapboxsdk.style.layers.SymbolLayer

/**
 * Applies the beacon filter to the beacon, level and label layers once the style is loaded.
 */
class BeaconStyleLoadedListener(val controller: BeaconMapController) : Style.OnStyleLoaded {

    override fun onStyleLoaded(style: Style) {
        val beaconFilter = controller.buildBeaconFilter(false)

        val beaconsLayer = style.h("beacons-layer-id")
        // A layer that is absent from the style, or of another type, is skipped without error.
        if (beaconsLayer is CircleLayer) {
            beaconsLayer.e(beaconFilter)
        }

        val levelsLayer = style.h("levels-layer-id")
        if (levelsLayer is SymbolLayer) {
            levelsLayer.e(beaconFilter)
        }

        val labelsLayer = style.h("labels-layer-id")
        if (labelsLayer is SymbolLayer) {
            labelsLayer.e(beaconFilter)
        }

        controller.refreshBeaconSource()
    }
}
