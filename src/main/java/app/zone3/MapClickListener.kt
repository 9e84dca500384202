/*
 * Forwards each map click to the overlay as the PointF that mapboxMap.c.b returns for the LatLng,
 * and passes back the overlay's result.
 */
package app.zone3

import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap

internal class MapClickListener(
    private val overlay: ElsaTix,
    private val mapboxMap: MapboxMap
) : MapboxMap.OnMapClickListener {
    override fun onMapClick(point: LatLng): Boolean {
        return overlay.onMapClick(mapboxMap.c.b(point))
    }
}
