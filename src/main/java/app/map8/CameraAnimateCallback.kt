/*
 * When the map is ready, passes the map's d method the camera update from a_2.c_2(0) if enabled,
 * or a_2.c_2(1) otherwise, along with 500.
 */
package app.map8

import com.mapbox.mapboxsdk.camera.a_2
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

internal class CameraAnimateCallback(private val enabled: Boolean) : OnMapReadyCallback {
    override fun onMapReady(mapboxMap: MapboxMap) {
        mapboxMap.d(if (enabled) a_2.c_2(0) else a_2.c_2(1), 500)
    }
}
