/*
 * When the map is ready, builds a value with a_2.b_2 from the stored location converted to LatLng,
 * and passes it to d together with 300.
 */
package app.map8

import android.location.Location
import com.mapbox.mapboxsdk.camera.a_2
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

class MoveCameraToLocation(private val location: Location) : OnMapReadyCallback {
    override fun onMapReady(mapboxMap: MapboxMap) {
        // Unlike CameraMoveIfFar, this calls d every time, with no c check against the current
        // target.
        mapboxMap.d(
            a_2.b_2(
                -1.0,
                LatLng(location),
                -1.0,
                -1.0,
                null,
            ),
            300
        )
    }
}
