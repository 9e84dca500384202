/*
 * Reacts to a ready map by comparing the target from i() with the stored target, and calls f only
 * when c between them is greater than 1.0.
 */
package app.map8

import com.mapbox.mapboxsdk.camera.a_2
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

class CameraMoveIfFar(private val target: LatLng) : OnMapReadyCallback {
    override fun onMapReady(mapboxMap: MapboxMap) {
        mapboxMap.i().also {
            // A result of exactly 1.0 or less leaves the map alone.
            if (it.target.c(target) > 1.0) {
                mapboxMap.f(
                    a_2.b_2(-1.0, target, -1.0, -1.0, null),
                    null,
                )
            }
        }
    }
}
