/*
 * Adds the overlay layers to the loaded style; any Exception thrown is caught and logged at debug
 * level instead of propagating.
 */
package app.map8

import app.log.AppLogger
import com.mapbox.mapboxsdk.maps.Style

class OverlayStyleCallback(
    private val owner: GeoJsonOverlayLayer,
    private val geoJson: String,
) : Style.OnStyleLoaded {

    override fun onStyleLoaded(style: Style) {
        try {
            owner.addOverlayLayers(geoJson, style)
        } catch (e: Exception) {
            AppLogger.debug(GeoJsonOverlayLayer.OverlayErrorMessage(e))
        }
    }
}
