/*
 * On style load, passes the style to the calterix view model and then reports the map's current
 * camera position to it, in that order.
 */
package app.map8

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style

internal class StyleLoadedCallback(
        private val fragment: MapboxMapFragment,
        private val mapboxMap: MapboxMap
) : Style.OnStyleLoaded {
    override fun onStyleLoaded(style: Style) {
        fragment.calterixViewModel.onStyleLoaded(style)
        fragment.calterixViewModel.onCameraPositionChanged(mapboxMap.cameraPosition)
    }
}
