/*
 * Once the map is ready, hands m a LayerHighlightClearer for the same layer manager.
 */
package beacon.placement

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

class LayerSetupCallback(private val owner: BeaconLayerManager) : OnMapReadyCallback {
    override fun onMapReady(mapboxMap: MapboxMap) {
        mapboxMap.m(LayerHighlightClearer(owner))
    }
}
