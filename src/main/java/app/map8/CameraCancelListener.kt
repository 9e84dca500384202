/*
 * Each call to this listener's c method clears the fragment's isCameraCenterDisabled flag.
 */
package app.map8

import com.mapbox.mapboxsdk.maps.MapboxMap

internal class CameraCancelListener(private val fragment: MapboxMapFragment) : MapboxMap.b_2 {
    override fun c() {
        fragment.isCameraCenterDisabled = false
    }
}
