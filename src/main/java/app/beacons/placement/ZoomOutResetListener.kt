package app.beacons.placement

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

/**
 * Zoom-out reset listener: when the camera zoom is below 2, removes [listener] from the map and updates the camera.
 */
class ZoomOutResetListener(val listener: MapboxMap.OnMoveListener) : OnMapReadyCallback {

    override fun onMapReady(mapboxMap: MapboxMap) {
        // Below zoom 2 the listener removes itself before updating the camera, so moves from that
        // update no longer reach it.
        if (mapboxMap.cameraPosition.zoom < 2.0) {
            mapboxMap.removeOnMoveListener(listener)
            mapboxMap.n(CameraUpdateFactory.b())
        }
    }
}
