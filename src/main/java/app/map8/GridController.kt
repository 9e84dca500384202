/*
 * Holds grid state that is filled in later. Construction passes a MapReadyCallback2 to the view's
 * b. That callback stores the map and passes a GridStyleLoader to m, and the loader sets
 * gridSource.
 */
package app.map8

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.style.sources.CustomGeometrySource
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyValue

class GridController(view: MapView, val visible: Boolean) {
    /**
     * Null until MapReadyCallback2 runs.
     */
    var map: MapboxMap? = null
    /**
     * Assigned by GridStyleLoader only after style.f returns.
     */
    var gridSource: CustomGeometrySource? = null

    init {
        view.b(MapReadyCallback2(this@GridController))
    }

    /**
     * GridStyleLoader and GridVisibilityUpdater both build their visibility value here.
     */
    fun visibilityFor(visible: Boolean): PropertyValue<String> {
        return PropertyFactory.v(
            if (visible) "visible" else "none"
        )
    }

    companion object {
        /**
         * Used by the label layers' PropertyFactory.t calls in GridStyleLoader.
         */
        val offsetVertical = arrayOf(-.5f, .25f)
        val offsetHorizontal = arrayOf(.5f, -.25f)
    }
}
