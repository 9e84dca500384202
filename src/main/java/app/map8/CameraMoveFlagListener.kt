/*
 * Sets the owner's `isCameraCenterDisabled` at every camera move start, whatever the reason code.
 */
package app.map8

import com.mapbox.mapboxsdk.maps.MapboxMap

class CameraMoveFlagListener(private val owner: MapboxMapFragment) : MapboxMap.OnCameraMoveStartedListener {

    override fun onCameraMoveStarted(reason: Int) {
        owner.isCameraCenterDisabled = true
    }
}
