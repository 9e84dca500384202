package app.beacons.placement

import android.graphics.Color
import app.beacon.BeaconStatus
import app.beacon.FixedBeacon
import beacon.placement.MapReadyDispatcher
import app.expressions.ExpressionBuilder
import app.gestures.MoveDetector
import app.layerprops.LayerProperties
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource

/**
 * Live map marker implementation: renders the beacons, updates their data source and moves the camera.
 */
class BeaconMapController(
    val mapView: MapView,
    val onPositionChanged: (Double, Double) -> Unit,
    val onOverlayChanged: (String) -> Unit
) {

    // ── Beacon Data & Styling ─────────────────────────────────────
    var features: FeatureCollection? = null
    /**
     * Both sources stay null until assigned, and calls made through them are skipped until then.
     */
    var beaconSource: GeoJsonSource? = null
    var overlaySource: GeoJsonSource? = null

    /**
     * An empty string means no selection, and buildBeaconFilter then adds no selection rule.
     */
    var selectedBeaconId: String = ""
    var lowBatteryThreshold: Int = 20
    var daysAgoThreshold: Int = 5

    /**
     * This does nothing while beaconSource is null.
     */
    fun refreshBeaconSource() {
        beaconSource?.setGeoJson(features)
    }

    init {
        // Map setup starts when the controller is constructed; the dispatcher receives this
        // controller with tag 1.
        mapView.getMapAsync(MapReadyDispatcher(this, 1))
    }

    val cameraListener: MapboxMap.OnMoveListener = object : MapboxMap.OnMoveListener {
        // Only an active move schedules the zoom check, which receives this listener so it can
        // remove it.
        override fun c(detector: MoveDetector) {
            if (detector.isActive) {
                mapView.getMapAsync(ZoomOutResetListener(this))
            }
        }

        override fun a(detector: MoveDetector) {
        }

        override fun b(detector: MoveDetector) {
        }
    }

    /**
     * Selects [beacon] on the map and moves the camera onto it. [changed] (its shown position is an
     * edit not saved yet) is not drawn apart here: the source redraws the beacon where it now is.
     */
    fun showBeacon(beacon: FixedBeacon, changed: Boolean, cameraPadding: CameraPadding) {
        selectedBeaconId = beacon.id
        refreshBeaconSource()
        moveCameraTo(beacon.position, cameraPadding, true)
    }

    fun moveCameraTo(position: FixedBeacon.GpsPosition, cameraPadding: CameraPadding?, animate: Boolean) {
        // UNKNOWN_POSITION is treated as "no position": the camera is not moved for it. No padding
        // means none on any side.
        if (position != FixedBeacon.UNKNOWN_POSITION) mapView.getMapAsync(CameraMoveCallback(position, cameraPadding ?: CameraPadding(), animate, this))
    }

    /**
     * Mapbox draws the stroke outside the radius, so a marker is about 22 px across: radius 9 on
     * each side plus a stroke of 2.
     */
    fun beaconLayerProperties() = arrayOf(
        LayerProperties.circleColor(
            ExpressionBuilder.switchCase(
                ExpressionBuilder.get("beacon-property-changed"),       ExpressionBuilder.literal(BeaconStatus.CHANGED.colorArgb),
                ExpressionBuilder.get("beacon-property-selected"),      ExpressionBuilder.literal(BeaconStatus.SELECTED.colorArgb),
                ExpressionBuilder.get("beacon-property-last-seen"),     ExpressionBuilder.literal(BeaconStatus.MAINTENANCE.colorArgb),
                ExpressionBuilder.get("beacon-property-battery-level"), ExpressionBuilder.literal(BeaconStatus.LOW_BATTERY.colorArgb),
                ExpressionBuilder.get("beacon-property-placed"),        ExpressionBuilder.literal(BeaconStatus.PLACED.colorArgb),

                // Default fallback if none of the properties are flagged
                ExpressionBuilder.literal(BeaconStatus.NOT_PLACED.colorArgb)
            )
        ),
        LayerProperties.circleStrokeColor(Color.BLACK),
        LayerProperties.circleStrokeWidth(2f),
        LayerProperties.circleRadius(9f)
    )

    /**
     * clustered = true keeps only features with point_count (clusters); false keeps only
     * unclustered beacons. The no-position rule applies in both cases.
     */
    fun buildBeaconFilter(clustered: Boolean): ExpressionBuilder {
        // 1. Base Rule: omit beacons tagged with "no position"
        val baseFilter = ExpressionBuilder.neq(
            ExpressionBuilder.get("beacon-property-no-position"), ExpressionBuilder.literal(true)
        )

        // 2. Cluster Rule: keep only clusters, or omit them
        val clusterFilter = if (clustered) ExpressionBuilder.has(
            "point_count"
        )
        else ExpressionBuilder.neq(
            ExpressionBuilder.has("point_count"), ExpressionBuilder.literal(true)
        )

        // 3. Selection Rule: omit the currently selected beacon
        val selectionFilter = if (selectedBeaconId == "") null
        else ExpressionBuilder.neq(
            ExpressionBuilder.get("beacon-property-id"),
            ExpressionBuilder.ExpressionLiteral(selectedBeaconId)
        )

        // The selection rule is added only when an id is set. For example, with "b7" selected and
        // clustered = false, the result excludes no-position beacons, beacon b7 and all clusters.
        return if (selectionFilter != null) {
            ExpressionBuilder.all(baseFilter, selectionFilter, clusterFilter)
        } else {
            ExpressionBuilder.all(baseFilter, clusterFilter)
        }
    }

    /**
     * With the "top" anchor the text starts at the point and hangs below it, so the name sits
     * under the circle.
     */
    fun labelLayerProperties() = arrayOf(
        LayerProperties.textField(
            ExpressionBuilder.get("beacon-property-displayed-name")
        ),
        LayerProperties.textAnchor("top"),
        LayerProperties.textOffset(OPACITY_STEPS),
        LayerProperties.textSize(12f),
        LayerProperties.textColor(Color.DKGRAY),
        LayerProperties.textHaloColor(Color.WHITE),
        LayerProperties.textHaloWidth(1f)
    )

    /**
     * Level text is centred on the circle and drawn even when it overlaps other symbols.
     */
    fun levelLayerProperties() = arrayOf(
        LayerProperties.textField(
            ExpressionBuilder.get("beacon-property-level")
        ),
        LayerProperties.textAnchor("center"),
        LayerProperties.textSize(10f),
        LayerProperties.textColor(Color.BLACK),
        LayerProperties.textAllowOverlap()
    )

    companion object {
        // This exposes the array to Java as a plain static field.
        @JvmField
        val OPACITY_STEPS = arrayOf(0f, 1f)
    }
}
