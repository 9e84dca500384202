/*
 * Sets up the GeoJsonOverlay drawing once a style has loaded: one GeoJsonSource under SOURCE_ID,
 * stored as the overlay's source, feeds a fill, a line, a circle and a label layer. Each layer's
 * filter is built from the names of one geometry family, Polygon, LineString or Point, together
 * with its Multi form. The label layer shares the point filter. Styling reads per-feature
 * properties keyed by the GeoJsonOverlay constants and ends each expression with a literal. The
 * line layer also reads KEY_SELECTED, the flag that refreshSource writes from the level name.
 */
package beacon.placement

import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.CircleLayer
import com.mapbox.mapboxsdk.style.layers.FillLayer
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import h5.Expression
import i5.PaintPropertyValue
import i5.PropertyFactory

class OverlayStyleSetup(
    @JvmField val owner: GeoJsonOverlay,
) : Style.OnStyleLoaded {
    override fun onStyleLoaded(style: Style) {
        val self = owner
        // Until this runs, the overlay's source is null and refreshSource pushes nothing.
        self.source = GeoJsonSource(GeoJsonOverlay.SOURCE_ID).also { style.f(it) }

        val fillLayer = FillLayer(GeoJsonOverlay.FILL_LAYER_ID, GeoJsonOverlay.SOURCE_ID)
        // Fill colour and fill opacity each name their feature key twice and end with a literal,
        // "#555555" and 0.5f respectively, as the last argument.
        fillLayer.d(
            PropertyFactory.e(
                Expression.o(
                    Expression.j(GeoJsonOverlay.KEY_FILL),
                    Expression.i(GeoJsonOverlay.KEY_FILL),
                    Expression.ExpressionLiteral("#555555"),
                ),
            ),
            PaintPropertyValue(
                GeoJsonOverlay.KEY_FILL_OPACITY,
                Expression.o(
                    Expression.j(GeoJsonOverlay.KEY_FILL_OPACITY),
                    Expression.i(GeoJsonOverlay.KEY_FILL_OPACITY),
                    Expression.ExpressionLiteral(0.5f),
                ),
            ),
        )
        fillLayer.e(
            Expression.d(
                Expression.g(Expression.h(), "Polygon"),
                Expression.g(Expression.h(), "MultiPolygon"),
            ),
        )

        val lineLayer = LineLayer(GeoJsonOverlay.LINES_LAYER_ID, GeoJsonOverlay.SOURCE_ID)
        // Line opacity and line width both put the KEY_SELECTED part first, carrying 1f and 5f. It
        // comes ahead of the feature's own stroke-opacity and stroke-width parts and the closing
        // 0.5f and 2f, so the flag written by refreshSource is examined before per-feature values.
        lineLayer.d(
            PropertyFactory.j(
                Expression.o(
                    Expression.j(GeoJsonOverlay.KEY_STROKE),
                    Expression.i(GeoJsonOverlay.KEY_STROKE),
                    Expression.ExpressionLiteral("#555555"),
                ),
            ),
            PaintPropertyValue(
                GeoJsonOverlay.KEY_LINE_OPACITY,
                Expression.o(
                    Expression.c(
                        Expression.j(GeoJsonOverlay.KEY_SELECTED),
                        Expression.i(GeoJsonOverlay.KEY_SELECTED),
                    ),
                    Expression.ExpressionLiteral(1f),
                    Expression.j(GeoJsonOverlay.KEY_STROKE_OPACITY),
                    Expression.i(GeoJsonOverlay.KEY_STROKE_OPACITY),
                    Expression.ExpressionLiteral(0.5f),
                ),
            ),
            PropertyFactory.k(
                Expression.o(
                    Expression.c(
                        Expression.j(GeoJsonOverlay.KEY_SELECTED),
                        Expression.i(GeoJsonOverlay.KEY_SELECTED),
                    ),
                    Expression.ExpressionLiteral(5f),
                    Expression.j(GeoJsonOverlay.KEY_STROKE_WIDTH),
                    Expression.i(GeoJsonOverlay.KEY_STROKE_WIDTH),
                    Expression.ExpressionLiteral(2f),
                ),
            ),
        )
        lineLayer.e(
            Expression.d(
                Expression.g(Expression.h(), "LineString"),
                Expression.g(Expression.h(), "MultiLineString"),
            ),
        )

        val pointCircleLayer = CircleLayer(GeoJsonOverlay.POINT_CIRCLE_LAYER_ID, GeoJsonOverlay.SOURCE_ID)
        pointCircleLayer.d(
            PropertyFactory.a(
                Expression.o(
                    Expression.j(GeoJsonOverlay.KEY_MARKER_COLOR),
                    Expression.i(GeoJsonOverlay.KEY_MARKER_COLOR),
                    Expression.ExpressionLiteral("#7e7e7e"),
                ),
            ),
            PropertyFactory.b(5f),
        )
        pointCircleLayer.e(
            Expression.d(
                Expression.g(Expression.h(), "Point"),
                Expression.g(Expression.h(), "MultiPoint"),
            ),
        )

        // Label text comes from each point's "title" property and uses the shared textOffset array
        // from the companion.
        val pointLabelLayer = SymbolLayer(GeoJsonOverlay.POINT_LABEL_LAYER_ID, GeoJsonOverlay.SOURCE_ID)
        pointLabelLayer.d(
            PropertyFactory.p(Expression.i("title")),
            PropertyFactory.n("left"),
            PropertyFactory.t(GeoJsonOverlay.textOffset),
            PropertyFactory.u(12f),
            PropertyFactory.o(-12303292),
            PropertyFactory.q(-1),
            PropertyFactory.r(1f),
        )
        pointLabelLayer.e(
            Expression.d(
                Expression.g(Expression.h(), "Point"),
                Expression.g(Expression.h(), "MultiPoint"),
            ),
        )

        // The fill and label layers name "road-rail-tracks" and "country-label", ids not created
        // here, so those layers are expected in the loaded style. The line and circle layers name
        // the overlay's own fill and line layers, which therefore must be added first.
        style.d(fillLayer, "road-rail-tracks")
        style.d(lineLayer, GeoJsonOverlay.FILL_LAYER_ID)
        style.d(pointCircleLayer, GeoJsonOverlay.LINES_LAYER_ID)
        style.d(pointLabelLayer, "country-label")
    }
}
