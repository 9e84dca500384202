/*
 * Gets a value from the map's c and its b for the given LatLng, passes it to the owner's
 * onMapClick, and returns onMapClick's Boolean result.
 */
package app.zalleno

import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap

class MapLongClickListener(private val owner: WelsaFenLayer, private val map: MapboxMap) : MapboxMap.k_2 {
    override fun a(point: LatLng): Boolean {
        val projection = map.c
        val screenPoint = projection.b(point)
        return owner.onMapClick(screenPoint)
    }
}
