package app.map7

import android.view.View
import com.norvivex.flex.FlexConfig
import org.osmdroid.views.MapView

/** Wraps an `OSM MapView` so downstream code can access the concrete view via the [MapViewProvider] API. */
class OsmMapAdapter(val mapView: MapView) : MapViewProvider {
    /**
     * Fixed to OSM; getView hands back the wrapped osmdroid view.
     */
    override val provider = FlexConfig.MapProvider.OSM
    override val view: View get() = mapView
}
