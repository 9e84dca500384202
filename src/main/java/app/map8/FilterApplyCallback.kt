/*
 * When the map is ready, passes a LayerFilterCallback that carries the filter expression to the
 * map's m, so the filter is applied there.
 */
package app.map8

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

internal class FilterApplyCallback(private val filter: com.mapbox.mapboxsdk.style.expressions.Expression) : OnMapReadyCallback {
    override fun onMapReady(mapboxMap: MapboxMap) {
        mapboxMap.m(LayerFilterCallback(filter))
    }
}
