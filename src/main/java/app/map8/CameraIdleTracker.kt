package app.map8

import com.mapbox.mapboxsdk.maps.MapboxMap

/**
 * Same as CameraIdleUpdater, but reports to calterixViewModel instead.
 */
class CameraIdleTracker(
    private val owner: MapboxMapFragment,
    private val mapboxMap: MapboxMap,
) : MapboxMap.d_2 {

    override fun a() {
        owner.calterixViewModel.onCameraPositionChanged(mapboxMap.cameraPosition)
    }
}
