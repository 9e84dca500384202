/*
 * When the camera callback finishes, the owner's scaleListener is added to the map; cancelling
 * does nothing.
 */
package beacon.placement

import com.mapbox.mapboxsdk.maps.MapboxMap

class MapReadyCallback(
    @JvmField val mapboxMap: MapboxMap,
    @JvmField val owner: BeaconLayerManager,
) : MapboxMap.CancelableCallback {
    override fun onFinish() {
        mapboxMap.addOnScaleListener(owner.scaleListener)
    }

    override fun onCancel() = Unit
}
