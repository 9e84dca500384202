package beacon.placement

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

// Once zoomed out below level 2, the scale listener is detached and the camera is reset.
class ZoomResetListener(
    @JvmField val listener: MapboxMap.o_2,
) : OnMapReadyCallback {
    override fun onMapReady(mapboxMap: MapboxMap) {
        // The threshold is strict: at exactly zoom 2.0 the listener stays attached.
        if (mapboxMap.i().zoom < 2.0) {
            mapboxMap.removeOnScaleListener(listener)
            mapboxMap.n(CameraUpdateFactory.b())
        }
    }
}
