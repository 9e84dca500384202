/*
 * Saves the map state to SharedPreferences when the map is ready. It writes d() and e() of the
 * target from i(), plus zoom and bearing, and adds the view model's current level only when the
 * calterix flag is set. It then logs the state and queues the write.
 */
package app.map8

import android.content.SharedPreferences
import app.log.AppLogger
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

class CameraPrefsSaver(
    private val prefs: SharedPreferences,
    private val fragment: MapboxMapFragment
) : OnMapReadyCallback {
    override fun onMapReady(mapboxMap: MapboxMap) {
        prefs.edit().apply {
            mapboxMap.i().also {
                putFloat("centerX", it.target.d().toFloat())
                putFloat("centerY", it.target.e().toFloat())
                putFloat("zoom_mapbox", it.zoom.toFloat())
                putFloat("bearing_mapbox", it.bearing.toFloat())

                // A null k_3 bundle or a missing key counts as false, so the level is written only
                // for an explicit true.
                if (fragment.k_3?.getBoolean("calterix") == true) {
                    putInt("calterix_level", fragment.calterixViewModel.currentLevel())
                }

                AppLogger.warning(LogSavePrefsCamera(it))

                // Editor.apply queues the write; it must come after every put, or those values are
                // not stored.
                apply()
            }
        }
    }
}
