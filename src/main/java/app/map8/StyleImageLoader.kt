/*
 * Registers a drawable resource as a named style image for LocationMarkerLayer, refreshes its
 * sources and records the name in iconIds.
 */
package app.map8

import androidx.core.content.ContextCompat
import app.util.toBitmap
import com.mapbox.mapboxsdk.maps.Style

class StyleImageLoader(
    private val owner: LocationMarkerLayer,
    private val resId: Int,
    private val imageName: String,
) : Style.OnStyleLoaded {

    override fun onStyleLoaded(style: Style) {
        val drawable = ContextCompat.getDrawable(owner.mapView.context, resId)
        // If the drawable cannot be found, nothing is recorded, so a later marker with this
        // resource requests loading again.
        if (drawable != null) {
            style.a(imageName, drawable.toBitmap(), false)
            owner.refreshSources()

            owner.iconIds[resId] = imageName
        }
    }
}
