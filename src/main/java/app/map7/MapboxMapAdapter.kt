package app.map7

import android.view.View
import com.mapbox.mapboxsdk.maps.MapView
import com.norvivex.flex.FlexConfig

/** Wraps a `MapView` (Mapbox) so downstream code can access the concrete view via the [MapViewProvider] API. */
class MapboxMapAdapter(val mapView: MapView) : MapViewProvider {
    /**
     * Fixed to MAPBOX, so callers can branch on the provider instead of the view type.
     */
    override val provider = FlexConfig.MapProvider.MAPBOX
    override val view: View get() = mapView
}
