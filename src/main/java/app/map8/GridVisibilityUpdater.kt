/*
 * Applies a new visibility to the three grid layers once the style is loaded, passing each id that
 * GridStyleLoader used to style.i.
 */
package app.map8

import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.SymbolLayer

class GridVisibilityUpdater(
    private val grid: GridController,
    private val visible: Boolean,
) : Style.OnStyleLoaded {
    override fun onStyleLoaded(style: Style) {
        val visibility = grid.visibilityFor(visible)

        // A null from i skips that layer; a non-null result of another type makes the cast throw
        // ClassCastException.
        style.i("gird-line-layer-id")?.let {
            (it as LineLayer).d(visibility)
        }
        style.i("gird-label-vertical-layer-id")?.let {
            (it as SymbolLayer).d(visibility)
        }
        style.i("gird-label-horizontal-layer-id")?.let {
            (it as SymbolLayer).d(visibility)
        }
    }
}
