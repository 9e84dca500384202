/*
 * When the map calls `b()`, clears `isCameraCenterDisabled` on the owner.
 */
package app.map8

import com.mapbox.mapboxsdk.maps.MapboxMap

class MapFlagResetListener(private val owner: MapboxMapFragment) : MapboxMap.c_2 {

    override fun b() {
        owner.isCameraCenterDisabled = false
    }
}
