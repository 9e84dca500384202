package app.map8

import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap

/**
 * Reports the current camera position once, then unregisters itself from the map view.
 */
internal class CameraPositionSaver(
        private val fragment: MapboxMapFragment,
        private val mapboxMap: MapboxMap
) : MapView.p_2 {
    /**
     * Unregisters first so the position is reported only once, then sends the current camera
     * position.
     */
    override fun a() {
        fragment.mapView?.a?.k?.remove(this)
        fragment.calterixViewModel.onCameraPositionChanged(mapboxMap.cameraPosition)
    }
}
