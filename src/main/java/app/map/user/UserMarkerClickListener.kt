/*
 * Converts a clicked LatLng into a pixel value through mapboxMap.c.b and returns whatever
 * owner.onMapClick yields for it.
 */
package app.map.user

import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap

internal class UserMarkerClickListener(
    private val owner: UserMarkerLayer,
    private val mapboxMap: MapboxMap
) : MapboxMap.k_2 {
    override fun a(point: LatLng): Boolean {
        val pixel = mapboxMap.c.b(point)
        return owner.onMapClick(pixel)
    }
}
