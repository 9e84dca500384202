package app.beacons.placement

import com.mapbox.mapboxsdk.maps.MapboxMap

/**
 * Camera listener registrar: adds [BeaconMapController.cameraListener] to the map once the camera update finishes.
 */
class CameraListenerRegistrar(val mapboxMap: MapboxMap, val controller: BeaconMapController) : MapboxMap.CancelableCallback {

    /**
     * The listener is added only when the camera update finishes; a cancelled update leaves it
     * unregistered.
     */
    override fun onFinish() = mapboxMap.addOnMoveListener(controller.cameraListener)

    override fun onCancel() {
    }
}
