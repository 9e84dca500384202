package app.waypoint2

import android.graphics.Color
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.CircleLayer
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.mapbox.mapboxsdk.utils.ColorUtils
import app.floorplan.map.LayerIds

class StyleSetupCallback(
    val manager: WaypointManager,
) : Style.OnStyleLoaded {
    override fun onStyleLoaded(style: Style) {
        // This plain source feeds the line layer and the first circle layer. The clustered source
        // below feeds the cluster, count-text and popup layers.
        val waypointSource =
            GeoJsonSource(
                WaypointManager.WAYPOINT_SOURCE_ID,
            )
        // Kept on the manager so getGeoJsonSource() returns it. Until this callback runs, that
        // getter yields null.
        manager.waypointSource = waypointSource
        // Each source is added before any layer that names its id.
        style.f(waypointSource)

        LineLayer(
            WaypointManager.WAYPOINT_LINE_LAYER_ID,
            WaypointManager.WAYPOINT_SOURCE_ID,
        ).apply {
            d(
                i5.c_2.j(
                    h5.a_2.i(
                        "feature-property-line-color",
                    ),
                ),
                i5.c_2.k(
                    h5.a_2.i(
                        "feature-property-line-width",
                    ),
                ),
            )
            e(
                h5.a_2.f(
                    h5.a_2.h(),
                    h5.a_2.b_2(
                        "LineString",
                    ),
                ),
            )
            // The layer list is re-read at every insertion, so layers added earlier in this
            // callback count when getLayerIdBelow picks the position.
            style.d(this, LayerIds.getLayerIdBelow(WaypointManager.WAYPOINT_LINE_LAYER_ID, style.getLayers().map { it.id }))
        }

        // This layer and the one at WAYPOINT_CLUSTER_POINT_LAYER_ID share the same paint and
        // filter. They differ only in source: plain here, clustered there.
        CircleLayer(
            WaypointManager.WAYPOINT_POINT_LAYER_ID,
            WaypointManager.WAYPOINT_SOURCE_ID,
        ).apply {
            d(
                i5.c_2.a(
                    h5.a_2.i(
                        "feature-property-fill-color",
                    ),
                ),
                i5.c_2.b(9f),
                i5.c_2.c(
                    Color.WHITE,
                ),
                i5.c_2.d(3f),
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
            style.d(this, LayerIds.getLayerIdBelow(WaypointManager.WAYPOINT_POINT_LAYER_ID, style.getLayers().map { it.id }))
        }

        // These settings are passed when the clustered source is constructed, so they must be
        // built first.
        val clusterOptions =
            j5.b_2().apply {
                a()
                d(50)
                b(14)
            }
        val clusterSource =
            GeoJsonSource(
                WaypointManager.WAYPOINT_CLUSTERED_SOURCE_ID,
                clusterOptions,
            )
        // The clustered source is held on the manager separately from waypointSource.
        manager.geoJsonSource = clusterSource
        style.f(clusterSource)

        CircleLayer(
            WaypointManager.WAYPOINT_CLUSTER_POINT_LAYER_ID,
            WaypointManager.WAYPOINT_CLUSTERED_SOURCE_ID,
        ).apply {
            d(
                i5.c_2.a(
                    h5.a_2.i(
                        "feature-property-fill-color",
                    ),
                ),
                i5.c_2.b(9f),
                i5.c_2.c(
                    Color.WHITE,
                ),
                i5.c_2.d(3f),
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

        // "point_count" marks cluster features, as in FeaturesStyleCallback, so this layer matches
        // only clusters.
        CircleLayer(
            WaypointManager.WAYPOINT_CLUSTER_LAYER_ID,
            WaypointManager.WAYPOINT_CLUSTERED_SOURCE_ID,
        ).apply {
            d(
                i5.b_2(
                    "circle-color",
                    ColorUtils.colorToRgbaString(Color.LTGRAY),
                ),
                i5.c_2.b(12f),
                i5.c_2.c(
                    Color.WHITE,
                ),
                i5.c_2.d(3f),
            )
            e(h5.a_2.j("point_count"))
            style.d(this, LayerIds.getLayerIdBelow(WaypointManager.WAYPOINT_CLUSTER_LAYER_ID, style.getLayers().map { it.id }))
        }

        // The label is taken from the cluster's "point_count", and only cluster features are
        // matched.
        SymbolLayer(
            WaypointManager.WAYPOINT_CLUSTER_TEXT_LAYER_ID,
            WaypointManager.WAYPOINT_CLUSTERED_SOURCE_ID,
        ).apply {
            d(
                i5.c_2.p(
                    h5.a_2.q(
                        h5.a_2.i(
                            "point_count",
                        ),
                    ),
                ),
                i5.c_2.u(10f),
                i5.c_2.o(
                    Color.BLACK,
                ),
                i5.c_2.s(),
                i5.c_2.m(),
            )
            e(h5.a_2.j("point_count"))
            style.d(this, LayerIds.getLayerIdBelow(WaypointManager.WAYPOINT_CLUSTER_TEXT_LAYER_ID, style.getLayers().map { it.id }))
        }

        SymbolLayer(
            WaypointManager.WAYPOINT_POPUP_LAYER_ID,
            WaypointManager.WAYPOINT_CLUSTERED_SOURCE_ID,
        ).apply {
            // The key is the same feature-property-element-name that onMapClick reads as the
            // selection id.
            d(
                i5.c_2.h(
                    h5.a_2.i(
                        "feature-property-element-name",
                    ),
                ),
                i5.c_2.g(),
                i5.c_2.f(),
                i5.c_2.i(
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
