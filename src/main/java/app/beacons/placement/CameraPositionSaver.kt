package app.beacons.placement

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

/**
 * Camera position saver: saves the current map camera position to preferences.
 */
class CameraPositionSaver(val controller: BeaconPlacementFragment) : OnMapReadyCallback {

    override fun onMapReady(mapboxMap: MapboxMap) {
        // The four keys written here are the same keys CameraPositionRestorer reads.
        val cameraPosition = mapboxMap.cameraPosition

        // 1. Capture live camera metrics
        val lat = cameraPosition.target.latitude.toFloat()
        // The values are narrowed to Float because preferences store floats. That keeps about 7
        // significant digits, so a longitude near 100 is kept to roughly 0.00001 degrees.
        val lon = cameraPosition.target.longitude.toFloat()
        val zoom = cameraPosition.zoom.toFloat()
        val bearing = cameraPosition.bearing.toFloat()

        // 2. Save parameters into persistent storage
        controller.accessService.getPreferences(controller.requireContext())
            .edit()
            .putFloat("prefBeaconPlacementMap_lat", lat)
            .putFloat("prefBeaconPlacementMap_lon", lon)
            .putFloat("prefBeaconPlacementMap_zoom", zoom)
            .putFloat("prefBeaconPlacementMap_bearing", bearing)
            .apply()
    }
}
