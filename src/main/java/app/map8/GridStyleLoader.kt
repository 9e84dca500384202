/*
 * Builds the grid's source and three layers on a loaded style. A CustomGeometrySource fed by
 * GridTileProvider is stored on the controller and passed to f. One line layer goes to c and two
 * text layers go to d, all reading "grid-source-id". They start with the controller's visible
 * flag, and their ids are the exact strings, "gird" spelling included, that GridVisibilityUpdater
 * looks for.
 */
package app.map8

import android.graphics.Color
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.LayoutPropertyValue
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.PaintPropertyValue
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.CustomGeometrySource
import com.mapbox.mapboxsdk.utils.ColorUtils

class GridStyleLoader(private val grid: GridController) : Style.OnStyleLoaded {
    override fun onStyleLoaded(style: Style) {
        // also runs f first, so the assignment happens only if f returns normally.
        grid.gridSource = CustomGeometrySource("grid-source-id", GridTileProvider()).also {
            style.f(it)
        }

        // Computed once from the constructor flag and shared by all three layers; later changes go
        // through GridVisibilityUpdater.
        val visibility = grid.visibilityFor(grid.visible)

        // Add lines:
        style.c(
            LineLayer("gird-line-layer-id", "grid-source-id")
                .apply {
                    // The lines get the shared visibility and a light grey "line-color" through
                    // ColorUtils.a.
                    d(
                        visibility,
                        PaintPropertyValue("line-color", ColorUtils.a(Color.LTGRAY))
                    )
                }
        )

        // Only an exact match of m() with the dark-v10 URL counts as dark; any other style, a
        // custom dark one included, gets the light colours.
        val isDarkStyle = style.m() == "mapbox://styles/mapbox/dark-v10"

        // Text and halo swap: white on dark grey for the dark style, dark grey on white otherwise.
        val textColor = if (isDarkStyle) Color.WHITE else Color.DKGRAY
        val haloColor = if (isDarkStyle) Color.DKGRAY else Color.WHITE

        // Add vertical labels:
        style.d(
            SymbolLayer("gird-label-vertical-layer-id", "grid-source-id").apply {
                // The text comes from h5.a_2.i over "vertical-label". The layer uses
                // offsetVertical, the "top-right" anchor, a -90 text rotation and map rotation
                // alignment, and it is passed to d with the line layer id.
                d(
                    visibility,
                    PropertyFactory.p(h5.a_2.i("vertical-label")),
                    PropertyFactory.o(textColor),
                    PropertyFactory.q(haloColor),
                    PropertyFactory.r(1f),
                    PropertyFactory.u(10f),
                    PropertyFactory.t(GridController.offsetVertical),
                    PropertyFactory.n("top-right"),
                    LayoutPropertyValue("text-rotate", -90f),
                    LayoutPropertyValue("text-rotation-alignment", "map"),
                    PropertyFactory.m(),
                    PropertyFactory.s(),
                )
                // Gets the same h5.a_2 expression with "Point" as the horizontal layer.
                e(
                    h5.a_2.f(h5.a_2.h(), h5.a_2.b_2("Point"))
                )
            },
            "gird-line-layer-id"
        )

        // Add horizontal labels:
        style.d(
            SymbolLayer("gird-label-horizontal-layer-id", "grid-source-id").apply {
                // Differs from the vertical layer only in "horizontal-label", offsetHorizontal,
                // the "bottom-left" anchor and having no text-rotate.
                d(
                    visibility,
                    PropertyFactory.p(h5.a_2.i("horizontal-label")),
                    PropertyFactory.o(textColor),
                    PropertyFactory.q(haloColor),
                    PropertyFactory.r(1f),
                    PropertyFactory.u(10f),
                    PropertyFactory.t(GridController.offsetHorizontal),
                    PropertyFactory.n("bottom-left"),
                    LayoutPropertyValue("text-rotation-alignment", "map"),
                    PropertyFactory.m(),
                    PropertyFactory.s(),
                )
                // Same h5.a_2 expression as the vertical layer's e call.
                e(
                    h5.a_2.f(h5.a_2.h(), h5.a_2.b_2("Point"))
                )
            },
            "gird-line-layer-id"
        )
    }
}
