/*
 * When the map is ready, reports through areVisible whether any rendered features from the given
 * layers lie inside a screen rectangle. The rectangle comes from bounds derived from the current
 * camera position. Two corner points of those bounds are turned into screen coordinates with the
 * projection's b.
 */
package app.map8

import android.graphics.RectF
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

internal class LayerVisibilityCallback(
        private val layerIds: Array<String>,
        private val areVisible: (Boolean) -> Unit): OnMapReadyCallback {
    override fun onMapReady(mapboxMap: MapboxMap) {
        val boundsProvider = mapboxMap.j(mapboxMap.cameraPosition)
        val bounds = boundsProvider.c()
        val projection = mapboxMap.projection
        val topLeft = projection.b(bounds.s())
        val bottomRight = projection.b(bounds.u())

        val rect = RectF(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y)
        val existingFeatures = mapboxMap.queryRenderedFeatures(rect, *layerIds)
        // areVisible receives false only when the query finds no features, and true when it finds
        // one or more.
        areVisible(existingFeatures.isNotEmpty())
    }
}
