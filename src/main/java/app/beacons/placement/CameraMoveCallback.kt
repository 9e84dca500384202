/*
 * Recenters the map camera on a beacon's GPS position once the map is ready. The camera update
 * carries the CameraPadding insets and a zoom chosen by the animate flag. It is handed to the map
 * together with a CameraListenerRegistrar built from the map and the controller.
 */
package app.beacons.placement

import app.beacon.FixedBeacon.GpsPosition
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

class CameraMoveCallback(
        private val position: GpsPosition,
        private val cameraPadding: CameraPadding,
        private val animate: Boolean,
        private val controller: BeaconMapController
) : OnMapReadyCallback {
    override fun onMapReady(mapboxMap: MapboxMap) =
            mapboxMap.run {
                // Zoom is 16.0 when animate is set; otherwise a current zoom of 5.0 becomes 8.0
                // and one of 12.0 yields -1.0. Tilt and bearing are also -1.0, and padding goes
                // left, top, right, bottom.
                e(
                        CameraUpdateFactory.newCameraPosition(
                                CameraPosition(
                                        LatLng(position.latitude, position.longitude),
                                        if (animate) {
                                            16.0
                                        } else {
                                            // keeps the zoom level unless it is below the default
                                            if (i().zoom < 8.0) 8.0 else -1.0
                                        },
                                        -1.0,
                                        -1.0,
                                        doubleArrayOf(cameraPadding.left, cameraPadding.top, cameraPadding.right, cameraPadding.bottom)
                                )
                        ),
                        CameraListenerRegistrar(this, controller)
                )
            }
}
