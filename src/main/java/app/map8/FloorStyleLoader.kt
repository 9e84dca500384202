/*
 * Refreshes the floor entries of a style once it has loaded. It first passes every matching layer
 * to n and every matching source to o. If the holder has data, it builds one ImageSource per floor
 * plan and one raster layer per source, plus a shared background layer, and hands them to the
 * style in a fixed order. onSuccess runs last, as long as nothing threw on the way.
 */
package app.map8

import android.graphics.BitmapFactory
import android.graphics.Color
import com.mapbox.mapboxsdk.exceptions.ConversionException
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngQuad
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.BackgroundLayer
import com.mapbox.mapboxsdk.style.layers.PaintPropertyValue
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.RasterLayer
import com.mapbox.mapboxsdk.style.sources.ImageSource
import com.mapbox.mapboxsdk.utils.ColorUtils
import java.io.InputStream
import java.util.regex.Pattern

class FloorStyleLoader(
    private val holder: FloorHolder,
    private val onSuccess: () -> Unit,
) : Style.OnStyleLoaded {
    override fun onStyleLoaded(style: Style) {

        // Matching is by substring, so any source whose id contains "norvivexFloor" is cleared, not
        // only ones this class added.
        val filteredSourceList = style.l().filter {
            // Every id created further down also contains "norvivexFloor", including the
            // background's, so the next load matches them here.
            it.id.contains("norvivexFloor")
        }

        // Entries of j() are matched on b(), with the same marker as the sources.
        val filteredBackgroundLayerList = style.j().filter {
            it.b().contains("norvivexFloor")
        }

        // Layers go through n before any source goes through o.
        for (layer in filteredBackgroundLayerList) {
            style.n(layer)
        }
        for (source in filteredSourceList) {
            style.o(source)
        }

        // With null data, only the n and o passes run before onSuccess.
        val data = holder.floorData
        if (data != null) {
            // A building with null floorPlans adds nothing. Each plan needs four coordinate pairs
            // or the indexing throws, and pair i gives a LatLng with [i][0] as latitude and [i][1]
            // as longitude.
            val imageSources = data.buildings.flatMap { building ->
                building.floorPlans.orEmpty().map { plan ->
                    val quad = LatLngQuad(
                        LatLng(plan.coordinates[0][0].toDouble(), plan.coordinates[0][1].toDouble()),
                        LatLng(plan.coordinates[1][0].toDouble(), plan.coordinates[1][1].toDouble()),
                        LatLng(plan.coordinates[2][0].toDouble(), plan.coordinates[2][1].toDouble()),
                        LatLng(plan.coordinates[3][0].toDouble(), plan.coordinates[3][1].toDouble())
                    )
                    // A null fileUri gives a null stream, and decodeStream then returns a null
                    // image. If openInputStream throws, the exception leaves this method and
                    // onSuccess is skipped.
                    val inputStream: InputStream? = plan.fileUri?.let { holder.mapView.context.contentResolver.openInputStream(it) }
                    // use closes the stream after decoding, even when decoding fails.
                    val image = inputStream.use { BitmapFactory.decodeStream(it) }
                    // Building "B1", floor 2 gives "norvivexFloorSource_B1_2", and its layer becomes
                    // "norvivexFloorLayer_B1_2".
                    ImageSource("norvivexFloorSource_${building.buildingId}_${plan.floor}", quad, image)
                }
            }

            // Each raster layer names its source's id and is given v("none"), the same value
            // visibilityFor returns for false.
            val rasterLayers = imageSources.map { source ->
                RasterLayer(source.id.replace("norvivexFloorSource_", "norvivexFloorLayer_"), source.id)
                    .apply { d(PropertyFactory.v("none")) }
            }

            // Every source is passed to f before any raster layer that names it is passed to d.
            for (source in imageSources) {
                style.f(source)
            }

            val backgroundLayer = BackgroundLayer("norvivexFloorbackground")
            // Parses the rgb/rgba colour string into a colour int
            val matcher = Pattern.compile("rgba?\\s*\\(\\s*(\\d+\\.?\\d*)\\s*,\\s*(\\d+\\.?\\d*)\\s*,\\s*(\\d+\\.?\\d*)\\s*,?\\s*(\\d+\\.?\\d*)?\\s*\\)")
                .matcher("rgba(0, 0, 0, 0.5)")
            val backgroundColor = if (matcher.matches() && matcher.groupCount() == 3) {
                Color.rgb(
                    matcher.group(1).toFloat().toInt(),
                    matcher.group(2).toFloat().toInt(),
                    matcher.group(3).toFloat().toInt(),
                )
            } else {
                // ConversionException is thrown only if the fixed string fails to match; it is not
                // caught, so onSuccess would not run.
                if (!matcher.matches() || matcher.groupCount() != 4) {
                    throw ConversionException()
                }
                // The fixed string reaches this branch. Alpha is (0.5 × 255).toInt() = 127, and
                // red, green and blue are 0. toFloat().toInt() truncates, so a channel written as
                // 12.7 would give 12.
                Color.argb(
                    (matcher.group(4).toFloat() * 255.0f).toInt(),
                    matcher.group(1).toFloat().toInt(),
                    matcher.group(2).toFloat().toInt(),
                    matcher.group(3).toFloat().toInt(),
                )
            }
            // The colour int goes through ColorUtils.a before being set as "background-color".
            backgroundLayer.d(
                PaintPropertyValue("background-color", ColorUtils.a(backgroundColor))
            )
            // This comes before the raster loop because the first raster layer is paired with the
            // background's id.
            style.e(backgroundLayer, "zone-layer-id")

            // Each raster layer is passed to d with the b() of the layer before it. For plans A, B
            // and C the pairs are (A, background), (B, A's b()) and (C, B's b()).
            var startingLayerId = "norvivexFloorbackground"

            for (layer in rasterLayers) {
                style.d(layer, startingLayerId)
                startingLayerId = layer.b()
            }
        }

        // Reached with or without floor data, so the caller is notified after a cleanup-only pass
        // too.
        onSuccess()
    }
}
