/*
 * Applies a maximum zoom when the map is ready. It logs, then returns if k() already equals the
 * limit. Otherwise it sets the limit through d.k and saves it under "max_zoom" in the fragment's
 * k_3 bundle, or a new one, via g2. It calls n when the current zoom is above the limit.
 */
package app.map8

import android.os.Bundle
import app.log.AppLogger
import com.mapbox.mapboxsdk.camera.a_2
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

class MaxZoomCallback(
    private val maxZoom: Int,
    private val fragment: MapboxMapFragment,
) : OnMapReadyCallback {
    override fun onMapReady(mapboxMap: MapboxMap) {
        AppLogger.warning(LogSetMaxZoom(maxZoom, mapboxMap))

        // toInt truncates, so a k() of 18.7 equals a maxZoom of 18 and the early return stops
        // everything below.
        if (mapboxMap.k().toInt() == maxZoom) return

        mapboxMap.d.k(maxZoom.toDouble())

        fragment.g2(
            fragment.k_3?.apply {
                putInt("max_zoom", maxZoom)
            } ?: Bundle().apply {
                putInt("max_zoom", maxZoom)
            }
        )

        // Compared as doubles, so a zoom of 18.2 against a limit of 18 triggers n.
        if (mapboxMap.i().zoom > maxZoom) {
            mapboxMap.n(a_2.c_2(maxZoom.toDouble()))
        }
    }
}
