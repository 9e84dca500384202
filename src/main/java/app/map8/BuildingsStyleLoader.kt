/*
 * Styles a map once its style has loaded: a translucent light-grey 3D buildings layer whose height
 * follows zoom, a light tinted by the night-mode argument and the chosen LED colour, then the
 * fragment's wiring. The floor plan view model gets the current camera position before a
 * CameraIdleUpdater is handed to the map, and floor plan data is observed only after the
 * fragment's MapSettings has been created.
 */
package app.map8

import android.graphics.Color
import app.settings.AppPreferences
import app.util.showToastText
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.FillExtrusionLayer
import com.mapbox.mapboxsdk.style.layers.PaintPropertyValue
import com.mapbox.mapboxsdk.utils.ColorUtils

internal class BuildingsStyleLoader(
        private val fragment: MapboxMapFragment,
        private val lightingColor: AppPreferences.LedColor,
        private val mapboxMap: MapboxMap
) : Style.OnStyleLoaded {

    override fun onStyleLoaded(style: Style) {

        // The local tiles flag only shows a toast; styling goes on with the loaded style either
        // way, and no toast appears when the fragment has no context.
        if (fragment.arguments?.getBoolean("local_tiles") == true) {
            fragment.context?.let {
                showToastText(it, "Local tile source is not yet implemented", 0)
            }
        }

        // Reuse the buildings layer if the style already has one.
        val buildingsLayer = style.h("3d-buildings") ?: FillExtrusionLayer().apply {
            sourceLayer = "building"
            filter = h5.a_2.g(h5.a_2.i("extrude"), "true")
        }

        // Buildings grow from flat at zoom 15 to their full height at zoom 16.
        val stops = arrayOf(
                h5.a_2.f_2(15, h5.a_2.b_2(0)),
                h5.a_2.f_2(16, h5.a_2.i("height"))
        )
        // Each stop's two parts are flattened in order, zoom then value, into one array, and any
        // part that is not already an h5.a_2 is passed through h5.a_2.k first, so the two stops
        // give four items.
        val stopExpressions = stops.flatMap { stop ->
            listOf(stop.a, stop.b).map { if (it is h5.a_2) it else h5.a_2.k(it) }
        }.toTypedArray()
        val height = h5.a_2("interpolate",
                h5.a_2.e_2(h5.a_2.b_2(1.0f)),
                h5.a_2("zoom"),
                *stopExpressions)

        val base = h5.a_2.i("min_height")

        buildingsLayer.setProperties(
                PaintPropertyValue("fill-extrusion-color", ColorUtils.colorToRgbaString(Color.LTGRAY)),
                PaintPropertyValue("fill-extrusion-height", height),
                PaintPropertyValue("fill-extrusion-base", base),
                PaintPropertyValue("fill-extrusion-opacity", 0.9f)
        )

        style.e(buildingsLayer,
                "building-number-label"
        )

        // A missing argument counts as day mode; with night_mode set and LedColor.RED, Color.RED
        // becomes the light colour, otherwise the light is white.
        val backlight = fragment.arguments?.getBoolean("night_mode") ?: false
        val lightColor = if (backlight) {
            when (lightingColor) {
                AppPreferences.LedColor.GREEN -> Color.GREEN
                AppPreferences.LedColor.RED -> Color.RED
                AppPreferences.LedColor.DEFAULT -> Color.WHITE
                AppPreferences.LedColor.BLUE -> Color.BLUE
            }
        } else Color.WHITE
        style.light?.a(ColorUtils.colorToRgbaString(lightColor))

        with(fragment.floorPlanViewModel) {
            onCameraPositionChanged(mapboxMap.cameraPosition)
            mapboxMap.b(CameraIdleUpdater(fragment, mapboxMap))
        }

        with(fragment) {
            settings = MapSettings(mapView!!)
            floorPlanViewModel.floorPlans.observe(
                    viewLifecycleOwner,
                    LifecycleObserverAdapter(FloorDataCallback(this, style))
            )
        }
    }
}
