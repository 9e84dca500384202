/*
 * Builds the waypoint display once the map style is loaded: a plain GeoJSON source and a clustered
 * one, each stored on WaypointManager, and six layers drawn from them. The line layer and the
 * point layer read the plain source; the cluster-point, cluster, cluster-text and popup layers
 * read the clustered source. Each layer is placed by LayerIds.getLayerIdBelow from its own id and
 * the layer ids present in the style at that moment, so the order in which layers are added here
 * affects where the later ones go.
 */
package app.waypoint2

import android.graphics.Color
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.CircleLayer
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.mapbox.mapboxsdk.utils.ColorUtils
import app.floorplan.map.LayerIds
import com.mapbox.mapboxsdk.style.layers.PaintPropertyValue
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions

class StyleSetupCallback(
    val manager: WaypointManager,
) : Style.OnStyleLoaded {
    override fun onStyleLoaded(style: Style) {
        val waypointSource =
            GeoJsonSource(
                WaypointManager.WAYPOINT_SOURCE_ID,
            )
        // Kept on the manager as waypointSource, which WaypointManager.getGeoJsonSource returns;
        // it stays null until this callback has run.
        manager.waypointSource = waypointSource
        style.f(waypointSource)

        LineLayer(
            WaypointManager.WAYPOINT_LINE_LAYER_ID,
            WaypointManager.WAYPOINT_SOURCE_ID,
        ).apply {
            // Line settings reference the feature properties feature-property-line-color and
            // feature-property-line-width, which features placed in this source are expected to
            // carry.
            d(
                PropertyFactory.j(
                    h5.a_2.i(
                        "feature-property-line-color",
                    ),
                ),
                PropertyFactory.k(
                    h5.a_2.i(
                        "feature-property-line-width",
                    ),
                ),
            )
            // The filter is built from the geometry type literal LineString, the same literal the
            // two single-point layers use.
            e(
                h5.a_2.f(
                    h5.a_2.h(),
                    h5.a_2.b_2(
                        "LineString",
                    ),
                ),
            )
            // The id list is read again for every layer, after the previous layer's style.d call,
            // so each placement sees the layers added earlier in this method.
            style.d(this, LayerIds.getLayerIdBelow(WaypointManager.WAYPOINT_LINE_LAYER_ID, style.getLayers().map { it.id }))
        }

        CircleLayer(
            WaypointManager.WAYPOINT_POINT_LAYER_ID,
            WaypointManager.WAYPOINT_SOURCE_ID,
        ).apply {
            // Color comes from feature-property-fill-color, with fixed values 9f, Color.WHITE and
            // 3f; the cluster-point layer below uses exactly the same arguments, so the two stay
            // matched only if edited together.
            d(
                PropertyFactory.a(
                    h5.a_2.i(
                        "feature-property-fill-color",
                    ),
                ),
                PropertyFactory.b(9f),
                PropertyFactory.c(
                    Color.WHITE,
                ),
                PropertyFactory.d(3f),
            )
            // Combines the LineString geometry literal with a point_count test against true; the
            // cluster-point layer repeats this expression.
            e(
                h5.a_2.c(
                    h5.a_2.n(
                        h5.a_2.h(),
                        h5.a_2.b_2(
                            "LineString",
                        ),
                    ),
                    h5.a_2.n(
                        h5.a_2.j(
                            "point_count",
                        ),
                        h5.a_2.l(true),
                    ),
                ),
            )
            style.d(this, LayerIds.getLayerIdBelow(WaypointManager.WAYPOINT_POINT_LAYER_ID, style.getLayers().map { it.id }))
        }

        val clusterOptions =
            GeoJsonOptions().apply {
                a()
                d(50)
                b(14)
            }
        val clusterSource =
            GeoJsonSource(
                WaypointManager.WAYPOINT_CLUSTERED_SOURCE_ID,
                clusterOptions,
            )
        // Set through the geoJsonSource property; WaypointManager's own getGeoJsonSource override
        // returns waypointSource rather than this clustered source.
        manager.geoJsonSource = clusterSource
        style.f(clusterSource)

        // Same settings and filter as the point layer, applied to the clustered source;
        // WaypointManager.onMapClick queries this layer id for taps.
        CircleLayer(
            WaypointManager.WAYPOINT_CLUSTER_POINT_LAYER_ID,
            WaypointManager.WAYPOINT_CLUSTERED_SOURCE_ID,
        ).apply {
            d(
                PropertyFactory.a(
                    h5.a_2.i(
                        "feature-property-fill-color",
                    ),
                ),
                PropertyFactory.b(9f),
                PropertyFactory.c(
                    Color.WHITE,
                ),
                PropertyFactory.d(3f),
            )
            e(
                h5.a_2.c(
                    h5.a_2.n(
                        h5.a_2.h(),
                        h5.a_2.b_2(
                            "LineString",
                        ),
                    ),
                    h5.a_2.n(
                        h5.a_2.j(
                            "point_count",
                        ),
                        h5.a_2.l(true),
                    ),
                ),
            )
            style.d(this, LayerIds.getLayerIdBelow(WaypointManager.WAYPOINT_CLUSTER_POINT_LAYER_ID, style.getLayers().map { it.id }))
        }

        CircleLayer(
            WaypointManager.WAYPOINT_CLUSTER_LAYER_ID,
            WaypointManager.WAYPOINT_CLUSTERED_SOURCE_ID,
        ).apply {
            // The cluster circle uses a fixed LTGRAY color passed as an RGBA string in a raw
            // circle-color paint value, and 12f where the single-point layers use 9f.
            d(
                PaintPropertyValue(
                    "circle-color",
                    ColorUtils.colorToRgbaString(Color.LTGRAY),
                ),
                PropertyFactory.b(12f),
                PropertyFactory.c(
                    Color.WHITE,
                ),
                PropertyFactory.d(3f),
            )
            // Filter built only from the point_count property, the same one the cluster text layer
            // uses.
            e(h5.a_2.j("point_count"))
            style.d(this, LayerIds.getLayerIdBelow(WaypointManager.WAYPOINT_CLUSTER_LAYER_ID, style.getLayers().map { it.id }))
        }

        SymbolLayer(
            WaypointManager.WAYPOINT_CLUSTER_TEXT_LAYER_ID,
            WaypointManager.WAYPOINT_CLUSTERED_SOURCE_ID,
        ).apply {
            // Text is formed from the point_count property, with 10f and Color.BLACK as fixed
            // settings.
            d(
                PropertyFactory.p(
                    h5.a_2.q(
                        h5.a_2.i(
                            "point_count",
                        ),
                    ),
                ),
                PropertyFactory.u(10f),
                PropertyFactory.o(
                    Color.BLACK,
                ),
                PropertyFactory.s(),
                PropertyFactory.m(),
            )
            e(h5.a_2.j("point_count"))
            style.d(this, LayerIds.getLayerIdBelow(WaypointManager.WAYPOINT_CLUSTER_TEXT_LAYER_ID, style.getLayers().map { it.id }))
        }

        SymbolLayer(
            WaypointManager.WAYPOINT_POPUP_LAYER_ID,
            WaypointManager.WAYPOINT_CLUSTERED_SOURCE_ID,
        ).apply {
            // References feature-property-element-name, the property WaypointManager.onMapClick
            // reads as the selected id.
            d(
                PropertyFactory.h(
                    h5.a_2.i(
                        "feature-property-element-name",
                    ),
                ),
                PropertyFactory.g(),
                PropertyFactory.f(),
                PropertyFactory.i(
                    WaypointManager.ICON_OFFSET,
                ),
            )
            // Popup is shown only for the selected feature
            e(
                h5.a_2.f(
                    h5.a_2.i(
                        "feature-property-selected",
                    ),
                    h5.a_2.l(true),
                ),
            )
            style.d(this, LayerIds.getLayerIdBelow(WaypointManager.WAYPOINT_POPUP_LAYER_ID, style.getLayers().map { it.id }))
        }
    }
}
