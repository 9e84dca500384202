/*
 * Hosts a screen for placing fixed beacons on a Mapbox map, with a bottom sheet for editing the
 * selected beacon's name, latitude, longitude and level. Text edits pass through debounced
 * watchers that write a copy of the current beacon back to BeaconViewModel. The view model's view
 * state, events and beacon state drive the UI through handler objects registered in onViewCreated.
 * On resume the beacons list is observed and rebuilt into a GeoJSON FeatureCollection for
 * BeaconMapController, and that observer is removed again on pause. Every lifecycle callback calls
 * into the map view through binding, so binding must be non-null from onCreateView to
 * onDestroyView.
 */
package app.beacons.placement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.Mapbox
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.beacon_placement.presentation.dialog.BeaconPlacementMaintenanceDialog
import com.norvivex.flex.legacy.databinding.FragmentBeaconPlacementBinding
import com.norvivex.flex.UserRole
import app.access.AccessService
import app.async.BottomSheetHelper
import app.core.DebouncedTextWatcher
import app.startup2.BaseSessionFragment
import app.beacon.FixedBeacon
import app.beacon.ui.ConfirmDialog
import app.beacon.ui.BeaconNameChangedEvent
import app.placement.BeaconPlacementAction
import app.beacon.ui.BeaconViewModel
import app.beacon.ui.LatitudeChangedEvent
import app.beacon.ui.LongitudeChangedEvent
import io.reactivex.disposables.Disposable
import navigation.Navigator
import app.connection2.AppProvider
import app.config.PreferenceStore
import beacon.placement.MapReadyDispatcher2
import app.events.ScreenEvent
import app.feature.EventSubscription
import app.feature.ItemArgs
import app.geo.toCoordinate
import app.log.AppLogger
import app.map8.GeoJsonOverlayLayer
import app.settings.AppPreferences
import app.ui.BaseActivity
import app.ui.widget.PlaceholderSpinnerAdapter
import app.util.setSelectableBackground
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.text.DecimalFormat

class BeaconPlacementFragment : BaseSessionFragment(), ItemArgs {

    /**
     * Set in onCreateView and cleared in onDestroyView; every binding!! in this class assumes it
     * runs between those two points.
     */
    var binding: FragmentBeaconPlacementBinding? = null

    var beaconAdapter: ActionsAdapter? = null
    /**
     * Created in onViewCreated from viewModel.events and disposed in onDestroyView.
     */
    var mapSubscription: Disposable? = null
    /**
     * Created in onResume and disposed in onPause, so it lives only while the fragment is resumed.
     */
    var beaconsSubscription: Disposable? = null

    var mapOverlayController: BeaconMapController? = null
    var mapMarkerController: GeoJsonOverlayLayer? = null
    var featureDropdownAdapter: PlaceholderSpinnerAdapter<String>? = null

    var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>? = null

    /**
     * These three flags are only read in onPrepareOptionsMenu, where a false visibility flag
     * removes the matching menu item.
     */
    var showNotPlacedVisible = false
    var showNotPlacedChecked = false
    var maintenanceVisible = false

    /**
     * Resolved from Koin on first access; the synchronized lazy lets only one thread run the
     * lookup.
     */
    val accessService: AccessService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<AccessService>()
    }

    // The view model is told whether the screen was opened with maintainer rights
    val viewModel: BeaconViewModel by viewModel {
        // Any other role, a missing argument or a value of another type yields false.
        parametersOf(arguments?.getSerializable("beacon_placement_access_rights_args") as? UserRole == UserRole.MAINTAINER)
    }

    /**
     * Shared by the latitude and longitude watchers; the name watcher uses its default scheduler.
     */
    private val textDebouncer = io.reactivex.schedulers.Schedulers.computation()
    val coordinateFormat = DecimalFormat("0.######")

    private val latitudeWatcher = DebouncedTextWatcher(scheduler = textDebouncer) { stringLat ->
        val vm = this.viewModel
        AppLogger.debug(LatitudeChangedEvent(stringLat))
        // When position editing is not allowed the field counts as valid and nothing is written.
        // Otherwise unparsable text such as "abc" yields false and shows the error. A parsed value
        // is written to the beacon when it differs, before the range check, so the write happens
        // whether or not the value lies within -90..90.
        val isValid = !vm.canEditPosition(false) || stringLat.toDoubleOrNull()?.let { value ->
            val lat = value.toCoordinate()
            val beacon = vm.currentBeacon()
            if (beacon.position.latitude != lat) {
                // Only the latitude is replaced; the longitude comes from the current beacon, so
                // this watcher does not overwrite the other field's value.
                vm.updateBeacon(beacon.copy(position = FixedBeacon.GpsPosition(lat, beacon.position.longitude)))
                vm.onBeaconChanged()
            }
            lat != Double.MIN_VALUE && lat >= -90.0 && lat <= 90.0
        } ?: false
        setLatitudeError(!isValid)
    }

    private val longitudeWatcher = DebouncedTextWatcher(scheduler = textDebouncer) { stringLon ->
        val vm = this.viewModel
        AppLogger.debug(LongitudeChangedEvent(stringLon))
        // Same flow as the latitude watcher, with the range -180..180 and the latitude kept from
        // the current beacon.
        val isValid = !vm.canEditPosition(false) || stringLon.toDoubleOrNull()?.let { value ->
            val lon = value.toCoordinate()
            val beacon = vm.currentBeacon()
            if (beacon.position.longitude != lon) {
                vm.updateBeacon(beacon.copy(position = FixedBeacon.GpsPosition(beacon.position.latitude, lon)))
                vm.onBeaconChanged()
            }
            lon != Double.MIN_VALUE && lon >= -180.0 && lon <= 180.0
        } ?: false
        setLongitudeError(!isValid)
    }

    private val nameWatcher = DebouncedTextWatcher {
        val vm = this.viewModel
        AppLogger.debug(BeaconNameChangedEvent(it))
        val beacon = vm.currentBeacon()
        // Comparing first avoids marking the beacon changed when the text already matches the
        // stored name.
        if (beacon.name != it) {
            vm.updateBeacon(beacon.copy(name = it))
            vm.onBeaconChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = context
        // A missing or blank stored token (the server's "mbat" setting) falls back to DEFAULT_TOKEN.
        // AppProvider throws if the hub is not set up yet.
        val token = (AppProvider.getComponent(PreferenceStore::class.java).getString("mbat")?.takeIf { it.isNotBlank() } ?: DEFAULT_TOKEN)
        // Without a context nothing is set up. When no Mapbox instance exists, one is created with
        // the token; otherwise only the existing instance's token is replaced.
        app?.let {
            when (Mapbox.hasInstance()) {
                false -> Mapbox.getInstance(it, token)
                true -> Mapbox.setAccessToken(token)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true)
        return FragmentBeaconPlacementBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The watchers are fields, so they outlive the view and are disposed here, together with
        // the subscription to the view model's events.
        latitudeWatcher.dispose()
        longitudeWatcher.dispose()
        nameWatcher.dispose()

        binding!!.mvBeaconPlacementMap.h()
        mapSubscription?.dispose()

        // Clearing these references drops everything that holds the old view; onCreateView and
        // onViewCreated rebuild them.
        binding = null
        beaconAdapter = null
        featureDropdownAdapter = null
        mapOverlayController = null
        mapMarkerController = null
        bottomSheetBehavior = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            when (item.itemId) {
                // Both items report the click as handled with true, even when no navigator is
                // available and no dialog is shown.
                R.id.beacon_placement_action_show_not_placed -> viewModel.toggleShowNotPlaced().let { true }
                R.id.beacon_placement_action_maintenance -> AppProvider.app?.get(Navigator::class.java)?.showDialog(BeaconPlacementMaintenanceDialog::class.java).let { true }
                else -> false
            }

    override fun onPause() {
        // Undoes the observer registered in onResume, so a later resume does not add a second
        // observer.
        viewModel.beacons.removeObservers(viewLifecycleOwner)
        beaconsSubscription?.dispose()
        binding!!.mvBeaconPlacementMap.j()
        binding!!.mvBeaconPlacementMap.b(MapPauseCallback(this))
        super.onPause()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // A removed item stays out of this menu instance; the checked state is applied only when
        // the item is kept.
        if (showNotPlacedVisible.not()) {
            menu.removeItem(R.id.beacon_placement_action_show_not_placed)
        } else {
            menu.findItem(R.id.beacon_placement_action_show_not_placed)?.isChecked = showNotPlacedChecked
        }

        if (maintenanceVisible.not()) menu.removeItem(R.id.beacon_placement_action_maintenance)
    }

    override fun onResume() {
        super.onResume()
        // Each emission rebuilds the whole feature set. An emission is ignored while
        // mapOverlayController is still null.
        viewModel.beacons.observe(viewLifecycleOwner, Observer { beaconList ->
            AppLogger.info(SubscribeLogMessage(beaconList))
            mapOverlayController?.let { controller ->
                controller.features = FeatureCollection.fromFeatures(beaconList.map { fixedBeacon ->
                    val point = Point.fromLngLat(fixedBeacon.position.longitude, fixedBeacon.position.latitude)
                    // A beacon counts as having no position when its position is invalid or it is
                    // NOT_DEPLOYED, even if coordinates are present.
                    val fixedBeaconHasPosition = fixedBeacon.position.isValid() && fixedBeacon.placedStatus != FixedBeacon.PlacedStatus.NOT_DEPLOYED
                    val fixedBeaconIsPlaced = fixedBeacon.placedStatus == FixedBeacon.PlacedStatus.PLACED
                    Feature.fromGeometry(point).apply {
                        // The status is stored as its enum ordinal, so the number depends on the
                        // declaration order of that enum.
                        addNumberProperty("beacon-property-view-type", fixedBeacon.resolveStatus(controller.lowBatteryThreshold, controller.daysAgoThreshold).ordinal)
                        // Selection and change flags always start false in a freshly built
                        // collection.
                        addBooleanProperty("beacon-property-selected", false)
                        addBooleanProperty("beacon-property-changed", false)
                        addBooleanProperty("beacon-property-no-position", fixedBeaconHasPosition.not())
                        addStringProperty("beacon-property-id", fixedBeacon.id)
                        addStringProperty("beacon-property-displayed-name", fixedBeacon.displayName())
                        addBooleanProperty("beacon-property-placed", fixedBeaconIsPlaced)
                        addBooleanProperty("beacon-property-last-seen", fixedBeacon.needsMaintenance(controller.daysAgoThreshold))
                        addBooleanProperty("beacon-property-battery-level", fixedBeacon.isLowBattery(controller.lowBatteryThreshold))
                        addStringProperty("beacon-property-level", fixedBeacon.level.toString())
                    }
                })
                // Pushes the newly assigned features to the map source.
                controller.refreshBeaconSource()
            }
        })

        binding!!.mvBeaconPlacementMap.b(MapboxViewCallbacks(this))
        binding!!.mvBeaconPlacementMap.k()
        // Replaced on every resume; the previous one was disposed in onPause.
        beaconsSubscription = EventSubscription(ScreenEvent::class.java).subscribe(activity as? BaseActivity)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        binding!!.mvBeaconPlacementMap.l(outState)
    }

    override fun onStart() {
        super.onStart()
        binding!!.mvBeaconPlacementMap.m()
    }

    override fun onStop() {
        binding!!.mvBeaconPlacementMap.n()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.apply {
            mvBeaconPlacementMap.g(savedInstanceState)
            beaconAdapter = ActionsAdapter(this@BeaconPlacementFragment::onActionClick)
            rvBeaconPlacementActions.adapter = beaconAdapter
            ivBeaconPlacementEdit.setSelectableBackground()
            ivBeaconPlacementEdit.setOnClickListener(EditClickListener(this@BeaconPlacementFragment, 0))
            // The behavior is kept in a field so computeMapPadding can read its state and peek
            // height.
            val behavior = BottomSheetBehavior.from(clBeaconPlacementBottomSheetRoot).also { bottomSheetBehavior = it }
            BottomSheetHelper.setup(clBeaconPlacementBottomSheetRoot, clBeaconPlacementBottomSheetHeader.id, behavior)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // Enabled up front because the watchers set and clear error text on these layouts.
            tilBeaconPlacementLat.isErrorEnabled = true
            tilBeaconPlacementLon.isErrorEnabled = true
            etBeaconPlacementLat.addTextChangedListener(latitudeWatcher)
            etBeaconPlacementLon.addTextChangedListener(longitudeWatcher)
            etBeaconPlacementName.addTextChangedListener(nameWatcher)
            etBeaconPlacementName.setOnFocusChangeListener(NameFocusListener)
            featureDropdownAdapter = PlaceholderSpinnerAdapter(requireContext())
            spBeaconPlacementLevel.adapter = featureDropdownAdapter
            spBeaconPlacementLevel.onItemSelectedListener = LevelSpinnerListener(this@BeaconPlacementFragment)
        }

        viewModel.viewState.observe(viewLifecycleOwner, ViewStateHandler(this))

        // Errors go to EventsErrorHandler; an RxJava subscription without an error consumer would
        // throw on the first error.
        mapSubscription = viewModel.events.subscribe(EventsHandler(this), EventsErrorHandler)

        viewModel.beaconState().observe(viewLifecycleOwner, BeaconStateHandler(this))

        // Built after the observers are registered; the beacons observer added in onResume uses it
        // once it is set.
        mapOverlayController = BeaconMapController(binding!!.mvBeaconPlacementMap, BeaconPositionUpdater(viewModel), BeaconSelector(viewModel))

        mapMarkerController = GeoJsonOverlayLayer(binding!!.mvBeaconPlacementMap)

        binding!!.mvBeaconPlacementMap.b(MapReadyDispatcher2(this@BeaconPlacementFragment, 0))
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding!!.mvBeaconPlacementMap.i()
    }

    // Padding that centres the map area left free above the bottom sheet
    fun computeMapPadding(): CameraPadding {
        val behavior = bottomSheetBehavior
        // A collapsed sheet counts with its peek height, and any other state with the sheet's full
        // height. With a 1000 px container and a 400 px sheet, top is 300 and bottom is 700.
        // Integer division drops half a pixel on odd remainders, e.g. 1000 - 401 gives a top of
        // 299.
        val sheetHeight = if (behavior?.state == BottomSheetBehavior.STATE_COLLAPSED) {
            behavior!!.peekHeight
        } else {
            binding!!.clBeaconPlacementBottomSheetRoot.height
        }
        val top = (binding!!.flBeaconPlacementMapContainer.height - sheetHeight) / 2
        return CameraPadding(top = top.toDouble(), bottom = (sheetHeight + top).toDouble())
    }

    fun setLatitudeError(error: Boolean) {
        // An empty string is set rather than null to clear the message.
        binding!!.tilBeaconPlacementLat.error = if (error) {
            getString(R.string.beacon_placement_coordinate_error_lat)
        } else ""
    }

    fun setLongitudeError(error: Boolean) {
        binding!!.tilBeaconPlacementLon.error = if (error) {
            getString(R.string.beacon_placement_coordinate_error_lon)
        } else ""
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.feature_beacon_placement, menu)
    }

    override fun isRetained(): Boolean = false

    fun isHideable(): Boolean = false

    /**
     * requireArguments throws when the fragment was created without arguments.
     */
    override fun getBundle(): Bundle? = requireArguments()

    override fun getName(): String = BeaconPlacementFragment::class.java.name

    private fun onActionClick(action: BeaconPlacementAction) {
        // Actions with no confirmation run at once; otherwise onPerform is handed to ConfirmDialog
        // instead of being called here.
        if (action.confirmation == BeaconPlacementAction.Confirmation.NONE) {
            action.onPerform()
        } else {
            ConfirmDialog(requireContext(), action.confirmation.title, action.confirmation.message, action.onPerform).show()
        }
    }

    companion object {
        const val ZERO_VALUE = 0

        /**
         * Static entry point that delegates to the instance method.
         */
        fun computeMapPadding(fragment: BeaconPlacementFragment) = fragment.computeMapPadding()

        private const val DEFAULT_TOKEN = "YOUR_MAPBOX_ACCESS_TOKEN"
    }
}
