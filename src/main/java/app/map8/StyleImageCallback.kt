/*
 * When a style loads, renders a popup for the feature with MapFeatureFactory using the owner's map
 * view context. It adds the popup image to the style under the returned id, then refreshes the
 * owner's sources.
 */
package app.map8

import app.floorplan.map.MapFeatureFactory
import com.mapbox.geojson.Feature
import com.mapbox.mapboxsdk.maps.Style

internal class StyleImageCallback(private val feature: Feature,
                                  private val owner: LocationMarkerLayer) : Style.OnStyleLoaded {
    override fun onStyleLoaded(style: Style) {
        val (id, popup) = MapFeatureFactory
                .renderPopup(feature, owner.mapView.context)
        style.addImage(id, popup, false)
        owner.refreshSources()
    }
}
