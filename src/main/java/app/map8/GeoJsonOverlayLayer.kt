/*
 * Draws a GeoJSON string as an overlay on a map view. setOverlay logs the input and requests the
 * map asynchronously. GeoJsonOverlayCallback then fetches the style, and OverlayStyleCallback
 * calls addOverlayLayers, which adds one source and four layers that read it. Each layer is
 * filtered to one geometry family and takes its colours, opacity and widths from feature
 * properties, falling back to fixed defaults. The two message classes supply log text for the
 * request and failure paths.
 */
package app.map8

import android.graphics.Color
import app.log.AppLogger
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.CircleLayer
import com.mapbox.mapboxsdk.style.layers.FillLayer
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import expressions.ExpressionBuilder
import properties.DataDrivenPropertyValue
import properties.PropertyFactory

class GeoJsonOverlayLayer(val mapView: MapView) {

    companion object {
        /**
         * Passed as the label text offset: one unit along x and none along y, which with the left
         * anchor puts each title beside its point.
         */
        val labelOpacity = arrayOf(1f, 0f)
    }

    fun addOverlayLayers(geoJson: String, style: Style) {
        // All four layers read this source id, so the source must be added before any of them.
        style.f(GeoJsonSource("overlay-source-id", geoJson))

        // Default opacity for fills and lines whose features carry no opacity property of their
        // own.
        val overlayOpacity = 0.5f

        val fillLayer = FillLayer("overlay-fill-layer-id", "overlay-source-id")
        // Fill colour comes from a feature's "fill" property, else #555555; opacity comes from
        // "fill-opacity", else 0.5.
        fillLayer.d(
            PropertyFactory.fillColor(
                ExpressionBuilder.switchCase(
                    ExpressionBuilder.has("fill"),
                    ExpressionBuilder.get("fill"),
                    ExpressionBuilder.ExpressionLiteral("#555555")
                )
            ),
            DataDrivenPropertyValue(
                "fill-opacity", ExpressionBuilder.switchCase(
                    ExpressionBuilder.has("fill-opacity"),
                    ExpressionBuilder.get("fill-opacity"),
                    ExpressionBuilder.ExpressionLiteral(overlayOpacity)
                )
            )
        )

        // Only Polygon and MultiPolygon features are drawn by the fill layer.
        fillLayer.e(
            ExpressionBuilder.any(
                ExpressionBuilder.eq(ExpressionBuilder.geometryType(), "Polygon"),
                ExpressionBuilder.eq(ExpressionBuilder.geometryType(), "MultiPolygon")
            )
        )

        // The fill layer is positioned against the base-map layer "road-rail-tracks". Each later
        // overlay layer is positioned against the overlay layer added just before it, so the
        // layers must be added in this order.
        style.d(fillLayer, "road-rail-tracks")

        val linesLayer = LineLayer("overlay-lines-layer-id", "overlay-source-id")
        // Lines use "stroke", "stroke-opacity" and "stroke-width", falling back to #555555, 0.5
        // and 2.
        linesLayer.d(
            PropertyFactory.lineColor(
                ExpressionBuilder.switchCase(
                    ExpressionBuilder.has("stroke"),
                    ExpressionBuilder.get("stroke"),
                    ExpressionBuilder.ExpressionLiteral("#555555")
                )
            ),
            DataDrivenPropertyValue(
                "line-opacity", ExpressionBuilder.switchCase(
                    ExpressionBuilder.has("stroke-opacity"),
                    ExpressionBuilder.get("stroke-opacity"),
                    ExpressionBuilder.ExpressionLiteral(overlayOpacity)
                )
            ),
            PropertyFactory.lineWidth(
                ExpressionBuilder.switchCase(
                    ExpressionBuilder.has("stroke-width"),
                    ExpressionBuilder.get("stroke-width"),
                    ExpressionBuilder.ExpressionLiteral(2f)
                )
            )
        )

        linesLayer.e(
            ExpressionBuilder.any(
                ExpressionBuilder.eq(ExpressionBuilder.geometryType(), "LineString"),
                ExpressionBuilder.eq(ExpressionBuilder.geometryType(), "MultiLineString")
            )
        )

        style.d(linesLayer, "overlay-fill-layer-id")

        // Points are drawn as fixed-size circles of radius 5, coloured by "marker-color" or else
        // #7e7e7e.
        val pointsLayer = CircleLayer("overlay-point-circle-layer-id", "overlay-source-id")
        pointsLayer.d(
            PropertyFactory.circleColor(
                ExpressionBuilder.switchCase(
                    ExpressionBuilder.has("marker-color"),
                    ExpressionBuilder.get("marker-color"),
                    ExpressionBuilder.ExpressionLiteral("#7e7e7e")
                )
            ),
            PropertyFactory.circleRadius(5f)
        )

        pointsLayer.e(
            ExpressionBuilder.any(
                ExpressionBuilder.eq(ExpressionBuilder.geometryType(), "Point"),
                ExpressionBuilder.eq(ExpressionBuilder.geometryType(), "MultiPoint")
            )
        )
        style.d(pointsLayer, "overlay-lines-layer-id")

        // Labels for the same point features show each feature's "title" in dark grey with a white
        // halo. They are positioned against the base-map layer "country-label" rather than the
        // overlay chain.
        val labelsPointsLayer = SymbolLayer("overlay-point-label-layer-id", "overlay-source-id")
        labelsPointsLayer.d(
            PropertyFactory.textField(ExpressionBuilder.get("title")),
            PropertyFactory.textAnchor("left"),
            PropertyFactory.textOffset(labelOpacity),
            PropertyFactory.textSize(12f),
            PropertyFactory.textColor(Color.DKGRAY),
            PropertyFactory.textHaloColor(Color.WHITE),
            PropertyFactory.textHaloWidth(1f)
        )

        labelsPointsLayer.e(
            ExpressionBuilder.any(
                ExpressionBuilder.eq(ExpressionBuilder.geometryType(), "Point"),
                ExpressionBuilder.eq(ExpressionBuilder.geometryType(), "MultiPoint")
            )
        )

        style.d(labelsPointsLayer, "country-label")
    }

    /**
     * Only starts the work; the layers are added later, once the map and its style are available.
     */
    fun setOverlay(geoJson: String) {
        val overlayLog = OverlayLogMessage(geoJson)

        AppLogger.warning(overlayLog)

        mapView.getMapAsync(GeoJsonOverlayCallback(this, geoJson))
    }

    /**
     * Builds the log line for setOverlay on invocation, embedding the whole GeoJSON string.
     */
    class OverlayLogMessage(private val geoJson: String) : () -> String {

        override fun invoke(): String {
            return "setOverlay: geoJson=$geoJson"
        }
    }

    /**
     * Builds the failure text from the exception message; OverlayStyleCallback uses it when adding
     * the layers throws.
     */
    class OverlayErrorMessage(private val exception: Exception) : () -> String {

        override fun invoke(): String {
            return "setOverlay: error=${exception.message}"
        }
    }
}
