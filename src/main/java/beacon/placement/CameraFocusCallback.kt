/*
 * When the map is ready, builds a camera position on the beacon's GPS point with the given padding
 * in left, top, right, bottom order. It picks a zoom and passes the update to e together with a
 * MapReadyCallback for the same layer manager.
 */
package beacon.placement

import app.beacon.FixedBeacon
import app.beacons.placement.CameraPadding
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

class CameraFocusCallback(
    private val position: FixedBeacon.GpsPosition,
    private val cameraPadding: CameraPadding,
    private val useCloseZoom: Boolean,
    private val owner: BeaconLayerManager
) : OnMapReadyCallback {
    override fun onMapReady(mapboxMap: MapboxMap) {
        val mapboxLatLng = LatLng(position.latitude, position.longitude)
        val padding = doubleArrayOf(
            cameraPadding.left, cameraPadding.top,
            cameraPadding.right, cameraPadding.bottom
        )
        // Close zoom always gives 16. Otherwise a zoom read from i() below 8, such as 5, is raised
        // to 8, and a zoom such as 12 gives -1.
        val zoom = if (useCloseZoom) {
            16.0
        } else if (mapboxMap.i().zoom < 8.0) {
            8.0
        } else {
            -1.0
        }
        val cameraPosition = CameraPosition(mapboxLatLng, zoom, -1.0, -1.0, padding)
        mapboxMap.e(
            CameraUpdateFactory.newCameraPosition(cameraPosition),
            MapReadyCallback(mapboxMap, owner)
        )
    }
}
