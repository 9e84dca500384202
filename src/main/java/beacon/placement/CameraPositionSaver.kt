/*
 * Saves the map camera into shared preferences once the map is ready: the target's d() and e()
 * values, the zoom and the bearing, all as floats. The key names must match the ones
 * MapStateRestorer reads.
 */
package beacon.placement

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

class CameraPositionSaver(val owner: BeaconPlacementFragment) : OnMapReadyCallback {

    override fun onMapReady(value: MapboxMap) {
        val fragment = owner
        val cameraPosition = value.cameraPosition
        val f = cameraPosition.target.d().toFloat()
        val f2 = cameraPosition.target.e().toFloat()
        val f3 = cameraPosition.zoom.toFloat()
        val f4 = cameraPosition.bearing.toFloat()
        val edit = fragment.analytics.value
            .getPreferences(fragment.c2()).edit()
            .putFloat("prefBeaconPlacementMap_lat", f)
            .putFloat("prefBeaconPlacementMap_lon", f2)
            .putFloat("prefBeaconPlacementMap_zoom", f3)
            .putFloat("prefBeaconPlacementMap_bearing", f4)
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        edit.apply()
    }
}
