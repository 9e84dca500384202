/*
 * Whenever the map calls `a()`, passes its current camera position to the owner's
 * `floorPlanViewModel`.
 */
package app.map8

import com.mapbox.mapboxsdk.maps.MapboxMap

class CameraIdleUpdater(
    private val owner: MapboxMapFragment,
    private val mapboxMap: MapboxMap,
) : MapboxMap.d_2 {

    override fun a() {
        owner.floorPlanViewModel.onCameraPositionChanged(mapboxMap.cameraPosition)
    }
}
