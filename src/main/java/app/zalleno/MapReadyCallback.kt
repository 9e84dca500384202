/*
 * Stores the received map on WelsaFenLayer, then passes the map a StyleSetupCallback and a
 * MapLongClickListener that are both bound to the same owner.
 */
package app.zalleno

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

class MapReadyCallback(private val owner: WelsaFenLayer) : OnMapReadyCallback {
    override fun a(mapboxMap: MapboxMap) {
        owner.mapboxMap = mapboxMap
        mapboxMap.m(StyleSetupCallback(owner))
        mapboxMap.c(MapLongClickListener(owner, mapboxMap))
    }
}
