/*
 * Prepares the map style for the owner. When the map view has a context, it gives the style up to
 * six point images built from drawables. It then creates the gt-source-id GeoJsonSource, stores it
 * on WelsaFenLayer and gives it to the style. Finally it passes the style a LineLayer and two
 * SymbolLayers, point and popup, all naming that one source. Each layer goes in next to an id
 * chosen by LayerIds.getLayerIdBelow from the style's layer-id list. That list is taken again
 * before each insertion, so layers added earlier in this method are included.
 */
package app.zalleno

import android.content.Context
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import app.floorplan.map.LayerIds
import app.util.toBitmap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.norvivex.flex.ctech.R
import h5.Expression
import i5.PropertyFactory

class StyleSetupCallback(private val owner: WelsaFenLayer) : Style.OnStyleLoaded {

    override fun a(style: Style) {
        // A null context skips only the image step; the source and layers below are still set up.
        val context: Context? = owner.mapView.context
        if (context != null) {
            // A drawable that fails to load is left out, so fewer than six images may reach the
            // style.
            val images = HashMap<String, Bitmap>()
            var drawable = ContextCompat.getDrawable(context, R.drawable.ic_gr_point_inactive)
            if (drawable != null) {
                images.put("gt-inactive-point-image-id", drawable.toBitmap())
            }

            drawable = ContextCompat.getDrawable(context, R.drawable.ic_gr_point_active)
            if (drawable != null) {
                images.put("gt-active-point-image-id", drawable.toBitmap())
            }

            drawable = ContextCompat.getDrawable(context, R.drawable.ic_gr_point_complete)
            if (drawable != null) {
                images.put("gt-complete-point-image-id", drawable.toBitmap())
            }

            drawable = ContextCompat.getDrawable(context, R.drawable.ic_gr_point_start)
            if (drawable != null) {
                images.put("gt-current-point-image-id", drawable.toBitmap())
            }

            drawable = ContextCompat.getDrawable(context, R.drawable.ic_gr_point_pause)
            if (drawable != null) {
                images.put("gt-paused-point-image-id", drawable.toBitmap())
            }

            drawable = ContextCompat.getDrawable(context, R.drawable.ic_gr_point_skip)
            if (drawable != null) {
                images.put("gt-skipped-point-image-id", drawable.toBitmap())
            }

            // Image ids here must match the ids named by the point layer below, or those points
            // have no image to show.
            style.b(images)
        }

        // The owner keeps this exact source object, the same one all three layers name by id.
        val source = GeoJsonSource("gt-source-id")
        owner.source = source
        style.f(source)
        val lineLayer = LineLayer("gt-line-layer-id", "gt-source-id")
        // The line layer's two settings are built from the feature-property-line-color and
        // feature-property-line-width keys.
        lineLayer.d(PropertyFactory.j(Expression.i("feature-property-line-color")), PropertyFactory.k(Expression.i("feature-property-line-width")))
        // Expression.f pairs an expression with the literal LineString here, as it pairs
        // feature-property-selected with true for the popup layer below.
        lineLayer.e(Expression.f(Expression.h(), Expression.ExpressionLiteral("LineString")))
        val lineLayerIds = style.j().map { it.b() }
        // The id list is rebuilt here and before each later insertion, so getLayerIdBelow sees the
        // layers added earlier in this method.
        style.d(lineLayer, LayerIds.getLayerIdBelow("gt-line-layer-id", lineLayerIds))

        val pointLayer = SymbolLayer("gt-point-layer-id", "gt-source-id")
        val allowOverlap = PropertyFactory.g()
        // The arguments after the feature-property-gt-point-type read pair each point type
        // (inactive, active, complete, current, skipped, paused) with the image id registered
        // above. The lone gt-active-point-image-id at the end follows the pairs without a type of
        // its own.
        val pointImage = PropertyFactory.h(Expression.m(
            Expression.i("feature-property-gt-point-type"),
            Expression.ExpressionLiteral("inactive"),
            Expression.ExpressionLiteral("gt-inactive-point-image-id"),
            Expression.ExpressionLiteral("active"),
            Expression.ExpressionLiteral("gt-active-point-image-id"),
            Expression.ExpressionLiteral("complete"),
            Expression.ExpressionLiteral("gt-complete-point-image-id"),
            Expression.ExpressionLiteral("current"),
            Expression.ExpressionLiteral("gt-current-point-image-id"),
            Expression.ExpressionLiteral("skipped"),
            Expression.ExpressionLiteral("gt-skipped-point-image-id"),
            Expression.ExpressionLiteral("paused"),
            Expression.ExpressionLiteral("gt-paused-point-image-id"),
            Expression.ExpressionLiteral("gt-active-point-image-id")
        ))
        val ignorePlacement = PropertyFactory.f()
        pointLayer.d(allowOverlap, pointImage, ignorePlacement)
        val pointLayerIds = style.j().map { it.b() }
        // The point layer is inserted after the line layer, so it gets a freshly read list that
        // already contains gt-line-layer-id.
        style.d(pointLayer, LayerIds.getLayerIdBelow("gt-point-layer-id", pointLayerIds))

        val popupLayer = SymbolLayer("gt-popup-layer-id", "gt-source-id")
        // The popup layer uses the key feature-property-element-name, the same two no-argument
        // settings as the point layer, and WelsaFenLayer.LABEL_OFFSETS.
        popupLayer.d(
            PropertyFactory.h(Expression.i("feature-property-element-name")), PropertyFactory.g(), PropertyFactory.f(), PropertyFactory.i(
                WelsaFenLayer.LABEL_OFFSETS
        ))
        popupLayer.e(Expression.f(Expression.i("feature-property-selected"), Expression.l(true)))
        val popupLayerIds = style.j().map { it.b() }
        style.d(popupLayer, LayerIds.getLayerIdBelow("gt-popup-layer-id", popupLayerIds))
    }
}
