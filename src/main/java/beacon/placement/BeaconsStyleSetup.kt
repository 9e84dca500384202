/*
 * Builds the beacon map once a style has loaded: a clustering GeoJSON source with two groups of
 * layers over it, and a second source with its own three layers. Both sources are stored on the
 * owning BeaconLayerManager. Single beacons and clusters share "beacons-source-id" and are told
 * apart only by the filters from filterExpression(false) and filterExpression(true). Layers are
 * added in a fixed order because each later add names a layer added before it. The method ends by
 * giving the map a MapClickHandler and calling refreshSource once both sources are stored.
 */
package beacon.placement

import android.view.Gravity
import app.beacon.BeaconStatus
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.CircleLayer
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import h5.Expression
import i5.PropertyFactory
import j5.GeoJsonOptions

class BeaconsStyleSetup(
    @JvmField val owner: BeaconLayerManager,
    @JvmField val mapboxMap: MapboxMap,
) : Style.OnStyleLoaded {
    override fun onStyleLoaded(style: Style) {
        val self = owner
        val map = mapboxMap

        // The cluster options define "cluster-property-circle-color" from a "min" expression over
        // that same property and from an expression over "beacon-property-view-type". The cluster
        // circle layer further down reads this property.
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

        // The source is stored on the owner and added to the style in one step, and every beacon
        // layer below is built against this same id string.
        self.layerSource = GeoJsonSource("beacons-source-id", clusterOptions).also { style.f(it) }
        val beaconLayer = CircleLayer("beacons-layer-id", "beacons-source-id")
        beaconLayer.d(*self.circleLayerProperties())
        val beaconFilter = self.filterExpression(false)
        beaconLayer.e(beaconFilter)

        val locationLayer = SymbolLayer("levels-layer-id", "beacons-source-id").apply {
            d(*self.levelLayerProperties())
            e(beaconFilter)
        }

        val nameLayer = SymbolLayer("labels-layer-id", "beacons-source-id").apply {
            d(*self.nameLayerProperties())
            e(beaconFilter)
        }

        val clusterFilter = self.filterExpression(true)

        val beaconClusterLayer = CircleLayer("beacons-cluster-layer-id", "beacons-source-id").apply {
            // The colour argument lists the MAINTENANCE and LOW_BATTERY ordinals, each followed by
            // its colour, and ends with the NOT_PLACED colour. Because these are enum ordinals,
            // reordering the BeaconStatus entries changes the literals compared against the
            // cluster property.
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

        // beaconLayer goes in first with no id. locationLayer names it, nameLayer and
        // beaconClusterLayer both name "levels-layer-id", and the text layer names the cluster
        // layer, so each named layer must already be present.
        style.c(beaconLayer)
        style.d(locationLayer, "beacons-layer-id")
        style.d(nameLayer, "levels-layer-id")
        style.d(
            beaconClusterLayer,
            "levels-layer-id",
        )
        style.d(beaconClusterTextLayer, "beacons-cluster-layer-id")

        self.selectedSource = GeoJsonSource("selected-beacon-source-id").also { style.f(it) }
        val selectedBeaconLayer = CircleLayer("selected-beacon-layer-id", "selected-beacon-source-id")
        selectedBeaconLayer.d(*self.circleLayerProperties())
        // The three selected-beacon layers share this one filter value, built from
        // "beacon-property-no-position" and true.
        val selectedFilter = Expression.n(Expression.i("beacon-property-no-position"), Expression.l(true))
        selectedBeaconLayer.e(selectedFilter)

        val selectedLocationLayer = SymbolLayer("selected-beacon-levels-layer-id", "selected-beacon-source-id").apply {
            d(*self.levelLayerProperties())
            e(selectedFilter)
        }

        val selectedNameLayer = SymbolLayer("selected-beacon-labels-layer-id", "selected-beacon-source-id").apply {
            d(*self.nameLayerProperties())
            e(selectedFilter)
        }

        style.c(selectedBeaconLayer)
        style.d(selectedLocationLayer, "selected-beacon-layer-id")
        style.d(selectedNameLayer, "selected-beacon-levels-layer-id")

        map.c(MapClickHandler(self, map))
        map.b.h(true)
        map.b.i(Gravity.TOP or Gravity.START)
        // This runs last, after both layerSource and selectedSource have been assigned above.
        self.refreshSource()
    }
}
