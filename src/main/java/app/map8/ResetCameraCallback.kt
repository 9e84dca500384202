/*
 * When the map is ready, builds a camera update with a_2.b_2 and passes it to the map's e together
 * with a BearingResetCallback tied to this fragment and map.
 */
package app.map8

import com.mapbox.mapboxsdk.camera.a_2
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

internal class ResetCameraCallback(private val fragment: MapboxMapFragment): OnMapReadyCallback {
    override fun onMapReady(mapboxMap: MapboxMap) {
        val cameraUpdate = a_2.b_2(0.0, null, -1.0, -1.0, null)
        mapboxMap.e(cameraUpdate, MapboxMapFragment.BearingResetCallback(fragment, mapboxMap))
    }
}
