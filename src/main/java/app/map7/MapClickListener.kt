/*
 * Converts the clicked map coordinate to a screen point through the map's projection and returns
 * the controller's onMapClick result.
 */
package app.map7

import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap

class MapClickListener(
	private val owner: BaseMapController,
	private val mapboxMap: MapboxMap
) : MapboxMap.k_2
{
	override fun a(point: LatLng): Boolean = owner.onMapClick(mapboxMap.projection.toScreenLocation(point))
}
