/*
 * Keeps the beacon map layers in step with beacon data. updateBeacons turns a list of FixedBeacon
 * into GeoJSON features carrying boolean and string properties and pushes them into layerSource.
 * selectBeacon writes one feature for the current beacon into selectedSource and moves the camera.
 * The property keys written here are the same keys read by circleLayerProperties,
 * filterExpression, nameLayerProperties and levelLayerProperties, so a renamed key must change on
 * both sides. Map work runs later through getMapAsync callbacks that receive this manager; both
 * sources stay null until assigned, and pushes made before then do nothing.
 */
package beacon.placement

import android.graphics.Color
import app.beacon.BeaconStatus
import app.beacon.FixedBeacon
import app.beacon3.BeaconMapClickResult
import app.beacons.placement.CameraPadding
import app.placement.PlacementConstants
import com.mapbox.android.gestures.StandardScaleGestureDetector
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyValue
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource

class BeaconLayerManager(
    val mapView: MapView,
    val onBeaconSelected: (BeaconMapClickResult) -> Unit,
) {
    val renderer = GeoJsonOverlay(mapView)
    var sourceId: String = ""
    /**
     * Null until assigned from outside this class; while it is null, refreshSource does nothing,
     * but features keeps the last collection so a later refreshSource can still push it.
     */
    var layerSource: GeoJsonSource? = null
    /**
     * Holds only the selected beacon's feature, or an empty collection when the selection is
     * PlacementConstants.EMPTY; while it is null, selectBeacon's writes are skipped.
     */
    var selectedSource: GeoJsonSource? = null
    /**
     * Passed to resolveStatus and needsMaintenance for each feature; a new value only shows on
     * features built by the next updateBeacons or selectBeacon call.
     */
    var lastSeenThreshold: Int = 5
    /**
     * Passed to resolveStatus and isLowBattery in the same way; changing it does not rebuild
     * features that already exist.
     */
    var batteryThreshold: Int = 20
    /**
     * Last collection built by updateBeacons; null until the first call.
     */
    var features: FeatureCollection? = null
    /**
     * Set only by selectBeacon; filterExpression adds an id check while it is non-empty.
     */
    var selectedBeaconId: String = ""

    init {
        // Requested once per manager, during construction.
        mapView.getMapAsync(HighlightSetupCallback(this))
    }

    /**
     * Of this listener's three callbacks, only c does anything, and only when detector.F is true.
     */
    val scaleListener = object : MapboxMap.o_2 {
        override fun c(detector: StandardScaleGestureDetector) {
            if (detector.F) {
                // Inside the object expression, this is the listener object rather than the
                // manager, so ZoomResetListener receives the listener.
                mapView.getMapAsync(ZoomResetListener(this))
            }
        }

        override fun a(detector: StandardScaleGestureDetector) = Unit
        override fun b(detector: StandardScaleGestureDetector) = Unit
    }

    /**
     * Returns four property values: an expression that pairs each boolean flag written by
     * updateBeacons and selectBeacon with a BeaconStatus color, followed by fixed Color.BLACK, 2f
     * and 9f values.
     */
    fun circleLayerProperties(): Array<PropertyValue<*>> {
        return arrayOf(
            PropertyFactory.a(
                h5.a_2.o(
                    // When none of the flags is true, the NOT_PLACED color is used
                    h5.a_2.i("beacon-property-changed"),
                    h5.a_2.e(BeaconStatus.CHANGED.colorArgb),
                    h5.a_2.i("beacon-property-selected"),
                    h5.a_2.e(BeaconStatus.SELECTED.colorArgb),
                    h5.a_2.i("beacon-property-last-seen"),
                    h5.a_2.e(BeaconStatus.MAINTENANCE.colorArgb),
                    h5.a_2.i("beacon-property-battery-level"),
                    h5.a_2.e(BeaconStatus.LOW_BATTERY.colorArgb),
                    h5.a_2.i("beacon-property-placed"),
                    h5.a_2.e(BeaconStatus.PLACED.colorArgb),
                    h5.a_2.e(BeaconStatus.NOT_PLACED.colorArgb)
                )
            ),
            PropertyFactory.c(Color.BLACK),
            PropertyFactory.d(2f),
            PropertyFactory.b(9f)
        )
    }

    /**
     * Combines three parts: the no-position check, a point_count check whose form depends on
     * isClustered, and, when selectedBeaconId is non-empty, a comparison of beacon-property-id
     * with that id. isClustered changes only the point_count part.
     */
    fun filterExpression(isClustered: Boolean): h5.a_2 {
        val noPosition =
            h5.a_2.n(h5.a_2.i("beacon-property-no-position"), h5.a_2.l(true))
        val isCluster = if (isClustered) {
            h5.a_2.j("point_count")
        } else {
            h5.a_2.n(h5.a_2.j("point_count"), h5.a_2.l(true))
        }

        // The id string is copied into the expression when it is built, so a later selectBeacon
        // only takes effect once a caller builds the filter again.
        if (selectedBeaconId != "") {
            val isSelectedBeacon = h5.a_2.n(
                h5.a_2.i("beacon-property-id"),
                h5.a_2.b_2(selectedBeaconId)
            )
            return h5.a_2.c(noPosition, isSelectedBeacon, isCluster)
        }

        return h5.a_2.c(
            noPosition,
            isCluster
        )
    }

    /**
     * The label text comes from beacon-property-displayed-name; the remaining values are
     * ZOOM_RANGE plus fixed sizes and colors.
     */
    fun nameLayerProperties(): Array<PropertyValue<*>> {
        return arrayOf(
            PropertyFactory.p(h5.a_2.i("beacon-property-displayed-name")),
            PropertyFactory.n("top"),
            PropertyFactory.t(ZOOM_RANGE),
            PropertyFactory.u(12f),
            PropertyFactory.o(Color.DKGRAY),
            PropertyFactory.q(Color.WHITE),
            PropertyFactory.r(1f),
        )
    }

    /**
     * The label text comes from beacon-property-level, which updateBeacons and selectBeacon store
     * as the level's string form.
     */
    fun levelLayerProperties(): Array<PropertyValue<*>> {
        return arrayOf(
            PropertyFactory.p(h5.a_2.i("beacon-property-level")),
            PropertyFactory.n("center"),
            PropertyFactory.u(10f),
            PropertyFactory.o(Color.BLACK),
            PropertyFactory.m(),
        )
    }

    /**
     * Rebuilds the whole collection on every call, so a beacon missing from the list disappears
     * from the layer after refreshSource; an empty list gives an empty collection.
     */
    fun updateBeacons(beacons: List<FixedBeacon>) {
        val features = beacons.map { beacon ->
            val point = Point.fromLngLat(beacon.position.longitude, beacon.position.latitude)
            // A beacon counts as located only if its position is valid and its status is not
            // NOT_DEPLOYED; for example, a NOT_DEPLOYED beacon with valid coordinates still gets
            // no-position true.
            val hasLocation = beacon.position.isValid() &&
                    beacon.placedStatus != FixedBeacon.PlacedStatus.NOT_DEPLOYED
            val placed: Boolean = beacon.placedStatus == FixedBeacon.PlacedStatus.PLACED
            val viewType = beacon.resolveStatus(batteryThreshold, lastSeenThreshold)

            Feature.fromGeometry(point).apply {
                // Stores the enum ordinal, so reordering the status enum changes the stored
                // numbers.
                addNumberProperty("beacon-property-view-type", viewType.ordinal)
                // Selected and changed are always false here; only the separate feature written by
                // selectBeacon sets them.
                addBooleanProperty("beacon-property-selected", false)
                addBooleanProperty("beacon-property-changed", false)
                addBooleanProperty(
                    "beacon-property-no-position",
                    !hasLocation,
                )
                addStringProperty("beacon-property-id", beacon.id)
                addStringProperty(
                    "beacon-property-displayed-name",
                    beacon.displayName()
                )
                addBooleanProperty("beacon-property-placed", placed)
                addBooleanProperty(
                    "beacon-property-last-seen",
                    beacon.needsMaintenance(lastSeenThreshold)
                )
                addBooleanProperty(
                    "beacon-property-battery-level",
                    beacon.isLowBattery(batteryThreshold)
                )
                addStringProperty("beacon-property-level", beacon.level.toString())
            }
        }
        // Stored before refreshSource runs, so refreshSource pushes this new collection.
        this.features = FeatureCollection.fromFeatures(features)
        refreshSource()
    }

    /**
     * Draws the selected beacon into selectedSource, records its id, and centers the camera on it
     * without close zoom.
     */
    fun selectBeacon(
        selectedBeacon: FixedBeacon,
        changed: Boolean,
        cameraPadding: CameraPadding
    ) {
        // Unlike updateBeacons, this check ignores placedStatus, so a NOT_DEPLOYED selection with
        // valid coordinates gets no-position false.
        val hasLocation = selectedBeacon.position.isValid()
        val placed = selectedBeacon.placedStatus == FixedBeacon.PlacedStatus.PLACED

        if (selectedBeacon != PlacementConstants.EMPTY) {
            val point = Point.fromLngLat(
                selectedBeacon.position.longitude, selectedBeacon.position.latitude
            )
            Feature.fromGeometry(point).apply {
                addNumberProperty(
                    "beacon-property-view-type",
                    selectedBeacon.resolveStatus(batteryThreshold, lastSeenThreshold).ordinal
                )
                addBooleanProperty("beacon-property-selected", true)
                addBooleanProperty("beacon-property-changed", changed)
                addBooleanProperty("beacon-property-no-position", !hasLocation)
                addBooleanProperty("beacon-property-placed", placed)
                addBooleanProperty(
                    "beacon-property-last-seen",
                    selectedBeacon.needsMaintenance(lastSeenThreshold)
                )
                addBooleanProperty(
                    "beacon-property-battery-level",
                    selectedBeacon.isLowBattery(batteryThreshold)
                )
                addStringProperty("beacon-property-id", selectedBeacon.id)
                addStringProperty(
                    "beacon-property-displayed-name",
                    selectedBeacon.displayName()
                )
                addStringProperty(
                    "beacon-property-level",
                    selectedBeacon.level.toString()
                )

                // Sends the single Feature directly, not wrapped in a collection.
                selectedSource?.setGeoJson(this)
            }
        } else {
            // For PlacementConstants.EMPTY, the selected layer is cleared with an empty
            // collection.
            selectedSource?.setGeoJson(FeatureCollection.fromFeatures(listOf()))
        }

        // The layer callback is requested only when the id changes, so reselecting the same beacon
        // after an edit just redraws selectedSource and moves the camera.
        if (selectedBeaconId != selectedBeacon.id) {
            selectedBeaconId = selectedBeacon.id
            mapView.getMapAsync(LayerSetupCallback(this))
        }

        // The camera is asked to move on every call, EMPTY included, using the selected beacon's
        // own position with close zoom off.
        moveToPosition(selectedBeacon.position, cameraPadding, useCloseZoom = false)
    }

    /**
     * Re-sends the stored collection; call it after layerSource is assigned to show features built
     * before that.
     */
    fun refreshSource() {
        layerSource?.setGeoJson(features)
    }

    fun moveToPosition(
        position: FixedBeacon.GpsPosition,
        cameraPadding: CameraPadding,
        useCloseZoom: Boolean
    ) {
        // UNKNOWN_POSITION never moves the camera.
        if (position != FixedBeacon.UNKNOWN_POSITION) {
            // The actual camera move happens later, in CameraFocusCallback, which gets the
            // position, the padding and the zoom flag.
            mapView.getMapAsync(CameraFocusCallback(position, cameraPadding, useCloseZoom, this))
        }
    }

    companion object {
        @JvmField
        val ZOOM_RANGE = arrayOf(0.0f, 1.0f)
    }
}
