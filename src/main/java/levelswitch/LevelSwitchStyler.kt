/*
 * Adjusts a Mapbox style for a chosen level and controls the opacity of its maps-background layer.
 * setLevel rewrites the filters of matching layers through ExpressionBuilder, while show and
 * setBackgroundDimVisible only touch the background layer.
 */
package levelswitch

import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.BackgroundLayer
import com.mapbox.mapboxsdk.style.layers.FillExtrusionLayer
import com.mapbox.mapboxsdk.style.layers.FillLayer
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.PropertyValue
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.layers.TransitionOptions
import bravibex.LevelSwitcher

class LevelSwitchStyler(val style: Style) : LevelSwitcher {

    /**
     * Only layers whose id starts with "locls" and that are symbol, fill-extrusion, fill or line
     * layers are changed; each must already have a filter, since a null one fails the !! check.
     */
    override fun setLevel(level: Int) {
        val layers = style.layers
        var filter: Expression?
        for (layer in layers) {
            if (layer.id.startsWith("locls")) {
                if (layer is SymbolLayer) {
                    filter = layer.filter
                    // The filter is flattened to an array, its level number replaced, and rebuilt
                    // before being set back on the layer.
                    val builder = ExpressionBuilder(filter!!.toArray(), level)
                    filter = builder.toExpression()
                    layer.setFilter(filter)
                } else if (layer is FillExtrusionLayer) {
                    filter = layer.filter
                    val builder = ExpressionBuilder(filter!!.toArray(), level)
                    filter = builder.toExpression()
                    layer.setFilter(filter)
                } else if (layer is FillLayer) {
                    filter = layer.filter
                    val builder = ExpressionBuilder(filter!!.toArray(), level)
                    filter = builder.toExpression()
                    layer.setFilter(filter)
                } else if (layer is LineLayer) {
                    filter = layer.filter
                    val builder = ExpressionBuilder(filter!!.toArray(), level)
                    filter = builder.toExpression()
                    layer.setFilter(filter)
                }
            }
        }
    }

    override fun show() {
        val background = style.getLayer("maps-background") as BackgroundLayer?
        background?.let {
            background.setProperties(PropertyValue("background-opacity", 0f))
            // TransitionOptions(500, 0) gives a 500 ms duration with no delay for
            // background-opacity changes.
            background.setBackgroundOpacityTransition(TransitionOptions(500, 0))
        }
    }

    /**
     * Sets the background to opacity 1 when visible and 0 otherwise; a missing layer is skipped.
     */
    override fun setBackgroundDimVisible(visible: Boolean) {
        val opacity = if (visible) 1f else 0f
        val background = style.getLayer("maps-background")
        background?.let {
            (background as BackgroundLayer).setProperties(PropertyValue("background-opacity", opacity))
        }
    }

}
