/*
 * After a style loads, gives it to the calterix view model first, then reports the map's current
 * camera position to the same model.
 */
package app.map8

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style

internal class StyleCameraCallback(
        private val fragment: MapboxMapFragment,
        private val mapboxMap: MapboxMap
) : Style.OnStyleLoaded {
    override fun onStyleLoaded(style: Style) {
        fragment.calterixViewModel.onStyleLoaded(style)
        fragment.calterixViewModel.onCameraPositionChanged(mapboxMap.cameraPosition)
    }
}
