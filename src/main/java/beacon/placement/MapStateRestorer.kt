/*
 * For kind 0, restores the camera saved by CameraPositionSaver once the map is ready; for any
 * other kind, hands a MarkerStyleLoader for a LocationMarkerLayer to the map. Each stored float
 * uses Float.MIN_VALUE as its missing value, and the rebuilt camera is passed to the map's n.
 */
package beacon.placement

import app.map8.LocationMarkerLayer
import app.map8.MarkerStyleLoader
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

class MapStateRestorer(
    val owner: Any,
    val kind: Int,
) : OnMapReadyCallback {

    override fun onMapReady(value: MapboxMap) {
        when (kind) {
            0 -> {
                val fragment = owner as BeaconPlacementFragment
                var latLng: LatLng? = null
                val sharedPreferences =
                    fragment.accessService.getPreferences(fragment.requireContext())
                val f = sharedPreferences.getFloat("prefBeaconPlacementMap_lat", Float.MIN_VALUE)
                val f2 = sharedPreferences.getFloat("prefBeaconPlacementMap_lon", Float.MIN_VALUE)
                val f3 = sharedPreferences.getFloat("prefBeaconPlacementMap_zoom", Float.MIN_VALUE)
                val f4 = sharedPreferences.getFloat("prefBeaconPlacementMap_bearing", Float.MIN_VALUE)
                // The target is restored only when both latitude and longitude were saved;
                // otherwise it stays null. A stored value exactly equal to Float.MIN_VALUE reads
                // as missing.
                if (f != Float.MIN_VALUE && f2 != Float.MIN_VALUE) {
                    latLng = LatLng(f.toDouble(), f2.toDouble())
                }
                // A missing zoom becomes -1.0, and so does a missing bearing below.
                var d = if (f3 != Float.MIN_VALUE) f3.toDouble() else -1.0
                var d2 = -1.0
                // Example: a saved bearing of 370 becomes 10, and -30 becomes 330.
                if (f4 != Float.MIN_VALUE) {
                    d2 = f4.toDouble()
                    // Normalize the bearing into [0, 360)
                    while (d2 >= 360.0) {
                        d2 -= 360.0
                    }
                    while (d2 < 0.0) {
                        d2 += 360.0
                    }
                }
                // The third argument is always -1.0 and the last is null, so no tilt is read back
                // from preferences.
                value.n(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition(
                            latLng,
                            d,
                            -1.0,
                            d2,
                            null
                        )
                    )
                )
            }

            else -> {
                val layer = owner as LocationMarkerLayer
                // Only the style loader is handed over here; owner must be a LocationMarkerLayer
                // or the cast throws.
                value.m(MarkerStyleLoader(layer))
            }

        }
    }
}
