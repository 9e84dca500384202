/*
 * Shows one floor level at a time on a Mapbox style, and sets the opacity of the floor background
 * and floor raster layers. No state is kept besides the style: each call scans style.layers again
 * and picks floor layers by the "norvivexFloorLayer_" id prefix, so layers added later are still
 * found. setLevel drives level switching, while show and setBackgroundDimVisible only change
 * opacity.
 */
package app.floorplan.view

import bravibex.LevelSwitcher
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.BackgroundLayer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyValue
import com.mapbox.mapboxsdk.style.layers.RasterLayer
import com.mapbox.mapboxsdk.style.layers.TransitionOptions

class FloorPlanLayerController(private val style: Style) :
    LevelSwitcher {

    /**
     * Each layer in the group gets "visible" only if the number after its last '_' equals level.
     * For example, "norvivexFloorLayer_3" with level 3 is visible, while "norvivexFloorLayer_2"
     * gets "none". An id with no numeric tail gives null, which never equals an Int, so that layer
     * is always set to "none".
     */
    private fun showGroupAtLevel(groupName: String, level: Int) {
        style.layers.forEach {
            val layerId = it.id
            if (layerId.startsWith(groupName)) {
                // the level number is the part after the last '_'
                val layerLevel = layerId.split('_').lastOrNull()
                    ?.toIntOrNull()

                it.setProperties(
                    when (level) {
                        layerLevel -> PropertyFactory.v("visible")
                        else -> PropertyFactory.v("none")
                    }
                )
            }
        }
    }

    override fun setLevel(level: Int) {
        showGroupAtLevel("norvivexFloorLayer_", level)
    }

    /**
     * Sets the background opacity and every floor raster layer's opacity to 0, passing
     * TransitionOptions(500, 0) to each. A missing background layer is skipped, and so is any
     * prefixed layer that is not a RasterLayer.
     */
    override fun show() {
        (style.getLayer("norvivexFloorbackground") as BackgroundLayer?)?.let {
            it.setProperties(PropertyValue("background-opacity", 0f))
            it.e(TransitionOptions(500, 0))
        }
        style.layers.forEach {
            val layerId = it.id
            if (layerId.startsWith("norvivexFloorLayer_")) {
                (it as? RasterLayer)?.let { mapRasterLayer ->
                    mapRasterLayer.e()
                    mapRasterLayer.setProperties(PropertyValue("raster-opacity", 0f))
                    mapRasterLayer.f(TransitionOptions(500, 0))
                }
            }
        }
    }

    /**
     * A single value, 1 when visible and 0 otherwise, goes to both the background layer and every
     * prefixed raster layer, so they stay in step.
     */
    override fun setBackgroundDimVisible(visible: Boolean) {
        val bgOpacity = if (visible) 1.0f else 0.0f
        (style.getLayer("norvivexFloorbackground") as BackgroundLayer?)?.let {
            it.setProperties(
                PropertyValue(
                    "background-opacity",
                    bgOpacity
                )
            )
        }
        (style.layers).forEach {
            val layerId = it.id
            if (layerId.startsWith("norvivexFloorLayer_")) {
                (it as? RasterLayer)?.let { mapRasterLayer ->
                    mapRasterLayer.e()
                    mapRasterLayer.setProperties(PropertyValue("raster-opacity", bgOpacity))
                }
            }
        }
    }
}
