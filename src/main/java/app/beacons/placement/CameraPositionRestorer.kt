package app.beacons.placement

import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

/**
 * Camera position restorer: restores the saved camera position from preferences when the map is ready.
 */
class CameraPositionRestorer(val controller: BeaconPlacementFragment) : OnMapReadyCallback {

    override fun onMapReady(mapboxMap: MapboxMap) {
        // These are the same preferences and keys that CameraPositionSaver writes.
        val prefs = controller.accessService.getPreferences(controller.requireContext())

        // 1. Read the saved values; Float.MIN_VALUE marks a missing one
        val rawLat = prefs.getFloat(
            "prefBeaconPlacementMap_lat",
            Float.MIN_VALUE
        ).toDouble()
        // Both sides widen the same float, so the comparison is exact. A saved value that really
        // equals Float.MIN_VALUE (about 1.4e-45) would still read as missing.
        val savedLat = if (rawLat == Float.MIN_VALUE.toDouble()) null else rawLat

        val rawLon = prefs.getFloat(
            "prefBeaconPlacementMap_lon",
            Float.MIN_VALUE
        ).toDouble()
        val savedLon = if (rawLon == Float.MIN_VALUE.toDouble()) null else rawLon

        val rawZoom = prefs.getFloat(
            "prefBeaconPlacementMap_zoom",
            Float.MIN_VALUE
        ).toDouble()
        // A missing zoom or bearing becomes -1.0, the same value passed for tilt below.
        val savedZoom = if (rawZoom == Float.MIN_VALUE.toDouble()) -1.0 else rawZoom

        val rawBearing = prefs.getFloat("prefBeaconPlacementMap_bearing", Float.MIN_VALUE).toDouble()
        var savedBearing = if (rawBearing == Float.MIN_VALUE.toDouble()) {
            -1.0
        } else {
            // Normalize between 0 and 360
            rawBearing.let {
                var value = it
                // Examples: a saved 725 becomes 5, and -30 becomes 330.
                while (value >= 360.0) { value -= 360.0 }
                while (value < 0.0) { value += 360.0 }
                value
            }
        }

        // 2. Build the target only when both coordinates were saved
        val coordinate = if (savedLat != null && savedLon != null) LatLng(savedLat, savedLon) else null

        // 3. Assemble CameraPosition. Default: target: null, zoom: -1.0, tilt: -1.0, bearing: -1.0, padding: null
        val restoredPosition = CameraPosition(coordinate, savedZoom, -1.0, savedBearing, null)

        // 4. Move the camera to the saved position
        mapboxMap.n(CameraUpdateFactory.newCameraPosition(restoredPosition))
    }
}
