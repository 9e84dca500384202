package app.map8

import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.style.sources.GeometryTileProvider
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

/**
 * The map grid: meridians and parallels at a round step that gives a few lines per tile, each
 * labelled where it enters the tile (vertical labels on the north edge, horizontal on the west).
 */
class GridTileProvider : GeometryTileProvider {

    override fun getFeaturesForBounds(bounds: LatLngBounds, zoom: Int): FeatureCollection {
        val step = stepFor(zoom)
        val features = ArrayList<Feature>()
        var lon = ceil(bounds.longitudeWest / step) * step
        while (lon <= bounds.longitudeEast) {
            features.add(Feature.fromGeometry(LineString.fromLngLats(listOf(
                Point.fromLngLat(lon, bounds.latitudeSouth), Point.fromLngLat(lon, bounds.latitudeNorth)))))
            features.add(Feature.fromGeometry(Point.fromLngLat(lon, bounds.latitudeNorth)).apply {
                addStringProperty("vertical-label", format(lon, step))
            })
            lon += step
        }
        var lat = ceil(bounds.latitudeSouth / step) * step
        while (lat <= bounds.latitudeNorth) {
            features.add(Feature.fromGeometry(LineString.fromLngLats(listOf(
                Point.fromLngLat(bounds.longitudeWest, lat), Point.fromLngLat(bounds.longitudeEast, lat)))))
            features.add(Feature.fromGeometry(Point.fromLngLat(bounds.longitudeWest, lat)).apply {
                addStringProperty("horizontal-label", format(lat, step))
            })
            lat += step
        }
        return FeatureCollection.fromFeatures(features)
    }

    companion object {
        /** A tile spans 360 / 2^zoom degrees; the step is the round 1, 2 or 5 × 10^n below a quarter of it. */
        fun stepFor(zoom: Int): Double {
            val raw = 360.0 / 2.0.pow(zoom) / 4
            val magnitude = 10.0.pow(floor(log10(raw)))
            return listOf(5.0, 2.0, 1.0).map { it * magnitude }.first { it <= raw }
        }

        /** Degrees with as many decimals as the step needs, for example 0.05 gives "13.45". */
        fun format(value: Double, step: Double): String {
            val decimals = maxOf(0, -floor(log10(step)).toInt())
            return String.format(Locale.US, "%.${decimals}f", value)
        }
    }
}
