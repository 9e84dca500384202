/*
 * Restores the saved camera once the map is ready, then attaches the camera listeners. First the
 * map's d is given 3.0 through l and the computed maxZoom through k. The saved zoom, center and
 * bearing are then read from preferences, with the zoom capped at maxZoom. In calterix mode the
 * saved level is also pushed into the view model. The camera position goes through a_2.a to n, and
 * only after that are the move and cancel listeners added.
 */
package app.map8

import android.content.SharedPreferences
import app.log.AppLogger
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.a_2
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

internal class RestoreStateCallback(
        private val fragment: MapboxMapFragment,
        private val prefs: SharedPreferences,
        private val centerX: Float?,
        private val centerY: Float?
) : OnMapReadyCallback {
    override fun onMapReady(mapboxMap: MapboxMap) {
        mapboxMap.d.l(3.0)
        // max_zoom defaults to 18 and is raised to at least 3.0, so 2 becomes 3.0, while missing
        // arguments give 18.0.
        val maxZoom: Double = fragment.arguments?.getInt("max_zoom", 18)?.toDouble()?.coerceAtLeast(3.0) ?: 18.0
        mapboxMap.d.k(maxZoom)

        // The saved zoom defaults to 15 and is capped at maxZoom, so a saved 20 with max_zoom 18
        // gives 18.0.
        val zoom = prefs.getFloat("zoom_mapbox", 15f).coerceAtMost(maxZoom.toFloat()).toDouble()
        // Float.MIN_VALUE marks a missing coordinate. The constructor value is the fallback when
        // nothing is saved, and if either coordinate is still missing, center is null.
        val prefCenterX = prefs.getFloat("centerX", centerX ?: Float.MIN_VALUE)
        val prefCenterY = prefs.getFloat("centerY", centerY ?: Float.MIN_VALUE)
        val center = if (prefCenterX == Float.MIN_VALUE || prefCenterY == Float.MIN_VALUE) null
        else LatLng(prefCenterX.toDouble(), prefCenterY.toDouble())
        // A stored bearing equal to Float.MIN_VALUE counts as absent and gives null.
        val bearing = prefs.getFloat("bearing_mapbox", Float.MIN_VALUE).takeIf { it != Float.MIN_VALUE }?.toDouble()

        if (fragment.arguments?.getBoolean("calterix") == true) {
            // With no saved level, the view model's current selection is kept.
            val level = prefs.getInt("calterix_level", fragment.calterixViewModel.getSelectedLevel())
            fragment.calterixViewModel.updateSelection(level)
        }

        // bring the stored bearing into [0, 360); -1 leaves the bearing unchanged
        var normalizedBearing = -1.0
        if (bearing != null) {
            normalizedBearing = bearing
            // For example, 725 becomes 5 after two subtractions, and -30 becomes 330 after one
            // addition.
            while (normalizedBearing >= 360.0) normalizedBearing -= 360.0
            while (normalizedBearing < 0.0) normalizedBearing += 360.0
        }
        AppLogger.warning(
            MapboxMapFragment.LogInitMapViewCamera(center, bearing, zoom)
        )
        mapboxMap.n(
            a_2.a(CameraPosition(center, zoom, -1.0, normalizedBearing, null))
        )
        // The listeners from the fragment go into the d and e lists of the map's e.
        // CameraCancelListener, which clears isCameraCenterDisabled, is registered through a.
        mapboxMap.e.d.add(CameraMoveStartedListener(fragment))
        mapboxMap.e.e.add(CameraMoveCanceledListener(fragment))
        mapboxMap.a(CameraCancelListener(fragment))
    }
}
