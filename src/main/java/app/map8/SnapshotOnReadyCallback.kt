/*
 * When the map is ready and e1() returns a receiver, builds a "Map center: …" caption from the
 * target of i(). With that caption it passes a SnapshotSaver to v; if the target is null, it shows
 * an error toast on the same receiver instead.
 */
package app.map8

import android.location.Location
import app.util.LocationFormatter
import app.util.showToast
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.norvivex.flex.ctech.R

class SnapshotOnReadyCallback(private val fragment: MapboxMapFragment) : OnMapReadyCallback {
    override fun onMapReady(mapboxMap: MapboxMap) {
        // A null e1() skips everything, including the error toast.
        fragment.e1()?.apply {
            mapboxMap.i().target?.let { latlng ->
                Location("").apply {
                    // d() goes to latitude and e() to longitude, and LocationFormatter.format then
                    // turns them into the caption text.
                    latitude = latlng.d()
                    longitude = latlng.e()
                }.let { location ->
                    "Map center: ${LocationFormatter.format(location)}"
                }
            }.also {
                // it is the caption, or null when the target was null.
                if (it != null) {
                    mapboxMap.v(
                        SnapshotSaver(
                            this,
                            it,
                        )
                    )
                } else {
                    showToast(R.string.map_snapshot_error, 0)
                }
            }
        }
    }
}
