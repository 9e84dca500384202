/*
 * Serves as a style-loaded callback for two unrelated owners, chosen by kind. Kind 0 parses extra
 * as GeoJSON into a GeoJsonOverlay's features and calls refreshSource, which flags and pushes
 * them. Every other kind repeats the beacon setup of BeaconsStyleSetup against a
 * BeaconMapController, using beaconSource and overlaySource in place of layerSource and
 * selectedSource and running refreshBeaconSource last. owner and extra are typed Any, so the
 * caller must pair each kind with matching types.
 */
package beacon.placement

import android.view.Gravity
import app.beacon.BeaconStatus
import app.beacons.placement.BeaconMapController
import app.beacons.placement.MapClickHandler
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.CircleLayer
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import h5.Expression
import i5.PropertyFactory
import j5.GeoJsonOptions

// Kind 0 loads GeoJSON into an overlay; any other kind sets up the beacon layers of a BeaconMapController.
class StyleLoadCallback(
    @JvmField val owner: Any,
    @JvmField val extra: Any,
    @JvmField val kind: Int,
) : Style.OnStyleLoaded {
    override fun onStyleLoaded(style: Style) {
        if (kind == 0) {
            // These casts throw ClassCastException if kind is 0 but owner is not a GeoJsonOverlay
            // or extra is not a String.
            val self = owner as GeoJsonOverlay
            val json = extra as String
            // features is replaced before refreshSource, so the push uses the new collection. If
            // the overlay's source is still null, nothing reaches the map.
            self.features = FeatureCollection.fromJson(json)
            self.refreshSource()
            return
        }

        // For any non-zero kind, extra must be the MapboxMap, which later receives the click
        // handler and the calls on map.b.
        val self = owner as BeaconMapController
        val map = extra as MapboxMap

        // Defines "cluster-property-circle-color" from a "min" expression over that property and
        // from "beacon-property-view-type". The cluster circle layer below reads it.
        val clusterOptions = GeoJsonOptions().apply {
            a()
            d(18)
            b(16)
            c(
                "cluster-property-circle-color",
                Expression(
                    "min",
                    Expression.b(),
                    Expression.i("cluster-property-circle-color"),
                ),
                Expression.i("beacon-property-view-type"),
            )
        }

        self.beaconSource = GeoJsonSource("beacons-source-id", clusterOptions).also { style.f(it) }
        val beaconLayer = CircleLayer("beacons-layer-id", "beacons-source-id")
        beaconLayer.d(*self.beaconLayerProperties())
        val beaconFilter = self.buildBeaconFilter(false)
        beaconLayer.e(beaconFilter)

        val locationLayer = SymbolLayer("levels-layer-id", "beacons-source-id").apply {
            d(*self.levelLayerProperties())
            e(beaconFilter)
        }

        val nameLayer = SymbolLayer("labels-layer-id", "beacons-source-id").apply {
            d(*self.labelLayerProperties())
            e(beaconFilter)
        }

        val clusterFilter = self.buildBeaconFilter(true)

        val beaconClusterLayer = CircleLayer("beacons-cluster-layer-id", "beacons-source-id").apply {
            // The colour argument lists the MAINTENANCE and LOW_BATTERY ordinals, each followed by
            // its colour, then the NOT_PLACED colour. Reordering the BeaconStatus entries changes
            // what the cluster property is compared with.
            d(
                PropertyFactory.a(
                    Expression.m(
                        Expression.i("cluster-property-circle-color"),
                        Expression.ExpressionLiteral(BeaconStatus.MAINTENANCE.ordinal),
                        Expression.e(BeaconStatus.MAINTENANCE.colorArgb),
                        Expression.ExpressionLiteral(BeaconStatus.LOW_BATTERY.ordinal),
                        Expression.e(BeaconStatus.LOW_BATTERY.colorArgb),
                        Expression.e(BeaconStatus.NOT_PLACED.colorArgb),
                    ),
                ),
                PropertyFactory.b(12f),
                PropertyFactory.c(-1),
                PropertyFactory.d(3f),
            )
            e(clusterFilter)
        }

        val beaconClusterTextLayer = SymbolLayer(
            "beacons-cluster-text-layer-id",
            "beacons-source-id",
        ).apply {
            d(
                PropertyFactory.p(Expression.q(Expression.i("point_count"))),
                PropertyFactory.u(10f),
                PropertyFactory.o(-16777216),
                PropertyFactory.s(),
                PropertyFactory.m(),
            )
            e(clusterFilter)
        }

        // beaconLayer has no anchor id and locationLayer names it. nameLayer and
        // beaconClusterLayer both name "levels-layer-id", and the text layer names the cluster
        // layer, so each named layer must already be added.
        style.c(beaconLayer)
        style.d(locationLayer, "beacons-layer-id")
        style.d(nameLayer, "levels-layer-id")
        style.d(
            beaconClusterLayer,
            "levels-layer-id",
        )
        style.d(beaconClusterTextLayer, "beacons-cluster-layer-id")

        // The second source's three layers share one filter built from
        // "beacon-property-no-position", and each anchors on the one added before it.
        self.overlaySource = GeoJsonSource("selected-beacon-source-id").also { style.f(it) }
        val selectedBeaconLayer = CircleLayer("selected-beacon-layer-id", "selected-beacon-source-id")
        selectedBeaconLayer.d(*self.beaconLayerProperties())
        val selectedFilter = Expression.n(Expression.i("beacon-property-no-position"), Expression.l(true))
        selectedBeaconLayer.e(selectedFilter)

        val selectedLocationLayer = SymbolLayer("selected-beacon-levels-layer-id", "selected-beacon-source-id").apply {
            d(*self.levelLayerProperties())
            e(selectedFilter)
        }

        val selectedNameLayer = SymbolLayer("selected-beacon-labels-layer-id", "selected-beacon-source-id").apply {
            d(*self.labelLayerProperties())
            e(selectedFilter)
        }

        style.c(selectedBeaconLayer)
        style.d(selectedLocationLayer, "selected-beacon-layer-id")
        style.d(selectedNameLayer, "selected-beacon-levels-layer-id")

        map.c(MapClickHandler(self, map))
        map.b.h(true)
        map.b.i(Gravity.TOP or Gravity.START)
        // This runs only after beaconSource and overlaySource are both stored on the controller.
        self.refreshBeaconSource()
    }
}
