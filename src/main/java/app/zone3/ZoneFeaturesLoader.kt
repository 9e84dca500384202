/*
 * On style load, renders popups for the overlay's current features with the map view's context and
 * passes them to style.b; null features do nothing.
 */
package app.zone3

import com.mapbox.mapboxsdk.maps.Style
import app.floorplan.map.MapFeatureFactory

internal class ZoneFeaturesLoader(
    private val overlay: ElsaTix
) : Style.OnStyleLoaded {

    override fun onStyleLoaded(style: Style) {
        overlay.features?.features()?.let {
            val context = overlay.mapView.context
            style.b(MapFeatureFactory.renderPopups(it, context))
        }
    }
}
