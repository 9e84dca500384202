/*
 * Hosts the map screen. It picks a map engine fragment (Mapbox, OSM or Google) from the selected
 * user's map settings, embeds it as a child fragment with argument bundles, and wires the controls
 * around it: tactical buttons, compass, WelsaFen panels and level switch. The fragment serves as
 * the MapScreenView of a MapPresenter taken from the component registry; the presenter drives it
 * through the override methods, while menu and click handlers call back into the presenter.
 * Changes to engine, night mode or search go through rebuildMapFragment, which saves the camera,
 * detaches the context-menu hook and swaps in a newly configured engine fragment. startMapSetup
 * attaches the presenter, restores the camera and sets up building levels when the engine offers a
 * level manager. The MapArgs companion builds and reads the argument bundles, including those for
 * the emergency map.
 */
package app.map7

import android.graphics.PorterDuff
import android.location.Location
import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import actions.GuardTourActionClickListener
import app.settings.AppPreferences
import base.BaseFragment
import buildinglevels.LevelsSelector
import buildinglevels.SelectedLevelSelector
import buildinglevels.VisibilitySelector

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import com.norvivex.connectiongateway.retrofit.pelletia.dto.GuardMode
import com.norvivex.flex.FlexSettings
import com.norvivex.flex.app.permissions.LocationPermissionActivity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.FragmentMapBinding
import com.norvivex.flex.maps.MapEngineType

import common.ConsumingTouchListener
import common.MainThread
import common.OptionsMenuBuilder

import app.statusmessages.Components

import ext.hide
import ext.isDisplayed
import ext.show
import ext.showToast

import features.FeatureComponent
import floors.FloorState
import fonts.Fonts
import googlemap.GoogleMapFragment
import app.welsafen.WelsaFenFeature
import welsafen.WelsaFenMapListener
import app.belranex.WelsaFenPointClickListener
import guardtourdetails.MapWelsaFenDetailsFragment

import kotlin.jvm.internal.Ref

import logging.AppLog
import app.map8.MapboxMapFragment
import mapdi.MapComponent
import mappresenter.MapPresenter
import mappresenter.ShowMyLocationCommand
import mappresenter.ShowObjectCommand
import mappresenter.SnapshotCommand
import markerselection.MarkerSelectionController

import org.koin.android.ext.android.inject

import osm.OsmMapFragment
import app.ptt5.StaticTextItem
import app.pelletia.WelsaFen
import users.User
import users.UserMapSettings
import waypoints.WaypointDialogFragment

class MapFragment : BaseFragment(), MapScreenView {

    /// Fields

    private val settingsStoreLazy = lazy { FlexSettings(requireContext()) }
    /**
     * Non-null only between onCreateView and onDestroyView. Most methods dereference it with !!,
     * so they must run while the view exists.
     */
    var binding : FragmentMapBinding? = null

    /**
     * Resolved when the fragment object is constructed, so the component registry must already be
     * populated; the !! on the registry throws otherwise.
     */
    val presenter : MapPresenter = Components.registry!!
        .get(FeatureComponent::class.java)
        .getComponent(MapComponent::class.java)
        .presenter()

    /**
     * The engine fragment currently placed in mapViewContainer. It is reassigned only in
     * onViewCreated and rebuildMapFragment.
     */
    var mapFragment : MapEngineFragment? = null
    /**
     * Maps user id to display name for the latest multi-marker selection. FloorSelectionListener
     * fills it, and onCreateContextMenu turns each entry into a group-1 item that
     * onMapMenuItemSelected converts back into a user selection.
     */
    private val contextMenuItems : HashMap<Int, String> = HashMap()
    private val menuHelperLazy = lazy { OptionsMenuBuilder() }
    /**
     * Read by updateWelsaFenPanels. While true, the main WelsaFen panel is visible and the details
     * panel is forced hidden.
     */
    private var welsaFenActive : Boolean = false
    /**
     * Set by showWelsaFenPoint and cleared by closeWelsaFenDetails. The details panel shows only
     * when this is true and welsaFenActive is false.
     */
    private var welsaFenDetailsShown : Boolean = false
    /**
     * Assigned in onViewCreated. closeWelsaFenDetails throws if it runs before then, while
     * showWelsaFenPoint checks isInitialized first.
     */
    private lateinit var mapWelsaFenDetailsFragment : MapWelsaFenDetailsFragment

    /// PUBLIC

    override fun getScreenTitle() : String {
        return "MapFragment"
    }

    override fun createArguments() : Bundle {
        return Bundle()
    }

    override fun isBackHandled() : Boolean {
        return true
    }

    override fun isSearchEnabled() : Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View {
        // Without this call the framework does not invoke onCreateOptionsMenu and
        // onPrepareOptionsMenu for this fragment.
        setHasOptionsMenu(true)

        binding = FragmentMapBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    /**
     * Hands OptionsMenuBuilder a list of condition and menu-resource pairs. The waypoint, geozone
     * and user-group menus are passed with true; the others depend on presenter state, the feature
     * flag or the engine.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val pelleTiaEnabled = Components.get(FeatureComponent::class.java)!!
            .isFeatureEnabled(WelsaFenFeature::class.java)

        val engine = UserMapSettings.mapEngine(
            presenter.userService.getSelected(),
            presenter.settings
        )
        val hasMapbox = engine == MapEngineType.MAPBOX
        // Follow needs Mapbox and no navigation mode. For example, Mapbox with navigationMode true
        // gives followEnabled false, while the snapshot item still gets hasMapbox true.
        val followEnabled = hasMapbox && !presenter.navigationMode

        menuHelperLazy.value.inflate(
            menu, inflater,
            listOf(
                OptionsMenuBuilder.Item(
                    presenter.userLocation != null, R.menu.map_show_object
                ),
                OptionsMenuBuilder.Item(
                    UserMapSettings.canShowUser(presenter.userService.getSelected()), R.menu.map_show_user
                ),
                OptionsMenuBuilder.Item(
                    true, R.menu.map_waypoints
                ),
                OptionsMenuBuilder.Item(
                    true, R.menu.map_geozones
                ),
                OptionsMenuBuilder.Item(
                    pelleTiaEnabled, R.menu.map_pelletia
                ),
                OptionsMenuBuilder.Item(
                    true, R.menu.map_usergroups
                ),
                OptionsMenuBuilder.Item(
                    followEnabled, R.menu.map_follow
                ),
                OptionsMenuBuilder.Item(
                    hasMapbox, R.menu.map_snapshot
                ),
            )
        )
    }

    /**
     * Runs before the menu is shown and again after refreshOptionsMenu invalidates it. Besides
     * syncing check marks and icon tints, it pushes the same states back into the presenter, so
     * each call has effects beyond the menu.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        // When a user is selected, the action mode shows that user's name as static text.
        presenter.selectedUser?.let { u ->
            presenter.actionModeCallback?.onStateChanged(
                StaticTextItem(u.name)
            )
        }
        // The findItem result is used without a null check, so this id, the geozone id and
        // users_group must be present in the inflated menu, or a NullPointerException follows.
        menu.findItem(R.id.action_show_waypoints).let { mi ->
            mi.icon?.setColorFilter(
                if (presenter.trackingEnabled) presenter.primaryColor else presenter.secondaryColor,
                PorterDuff.Mode.SRC_IN
            )
            mi.isChecked = presenter.trackingEnabled
            // Sends the unchanged tracking flag back to the presenter each time the menu is
            // prepared.
            presenter.setTrackingEnabled(presenter.trackingEnabled)
        }
        menu.findItem(R.id.action_show_geozones).let { mi ->
            mi.icon?.setColorFilter(
                if (presenter.zonesLoaded) presenter.primaryColor else presenter.secondaryColor,
                PorterDuff.Mode.SRC_IN
            )
            mi.isChecked = presenter.zonesLoaded
            // Uses the check state just set, which equals zonesLoaded.
            presenter.setZoneTracking(mi.isChecked)
        }
        val engine = UserMapSettings.mapEngine(
            presenter.userService.getSelected(),
            presenter.settings
        )
        // Under Google the guard-tour item is hidden. The visibility check further down then sees
        // it invisible and calls toggleWelsaFen(false, null).
        if (engine == MapEngineType.GOOGLE) {
            menu.findItem(R.id.action_show_guard_tours)?.let { mi ->
                mi.isVisible = false
            }
        }
        val welsaFenFeatureEnabled = Components.get(FeatureComponent::class.java)!!
            .isFeatureEnabled(WelsaFenFeature::class.java)
        // The guard tour layer stays on only when the feature is enabled and the item exists and
        // is visible. Every other path calls showPelleTia(false, null).
        if (welsaFenFeatureEnabled) {
            menu.findItem(R.id.action_show_guard_tours)?.let { mi ->
                if (mi.isVisible) {
                    menu.findItem(R.id.action_show_guard_tours).icon?.setColorFilter(
                        if (presenter.welsaFenLoaded) presenter.primaryColor else presenter.secondaryColor,
                        PorterDuff.Mode.SRC_IN
                    )
                    menu.findItem(R.id.action_show_guard_tours).isChecked = presenter.welsaFenLoaded

                    // Re-sends welsaFenLoaded unchanged, so the layer keeps its current state
                    // while the item is visible.
                    presenter.toggleWelsaFen(presenter.welsaFenLoaded, null)
                }
                else {
                    presenter.toggleWelsaFen(false, null)
                }
            } ?: run {
                presenter.toggleWelsaFen(false, null)
            }
        }
        else {
            presenter.toggleWelsaFen(false, null)
        }
        // Copies the presenter's grouping flag into the marker manager and the checkbox, then
        // emits true on refreshRequests so the markers are redrawn with it.
        presenter.markerManager.groupUsers = presenter.groupUsers
        menu.findItem(R.id.users_group).isChecked = presenter.groupUsers
        presenter.refreshRequests.onNext(true)

        // The follow item exists only when onCreateOptionsMenu passed followEnabled, hence the
        // null-safe findItem. Both its check mark and its tint follow isFollowSelected().
        if (UserMapSettings.mapEngine(presenter.userService.getSelected(), presenter.settings) == MapEngineType.MAPBOX) {
            menu.findItem(R.id.map_follow_selection_mode)?.let { mi ->
                mi.isChecked = presenter.isFollowSelected()
                mi.icon?.setColorFilter(
                    if (presenter.isFollowSelected()) presenter.primaryColor else presenter.secondaryColor,
                    PorterDuff.Mode.SRC_IN
                )
            }
        }
    }

    /** The waypoint editor shows once a waypoint has a location. */
    fun waypointDialogVisible(isVisible: Boolean) {
        binding?.frameWaypointDialog?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setTrackingEnabled(isTrackingEnabled: Boolean) {
        mapFragment?.setTrackingEnabled(isTrackingEnabled)
    }

    override fun setMyLocationEnabled(isMyLocationEnabled: Boolean) {
        binding!!.buttonGrid.isActivated = isMyLocationEnabled
    }

    fun setNavigationVisible(isVisible: Boolean) {
        if (isVisible) {
            binding!!.buttonNavigation.show()
        }
        else {
            binding!!.buttonNavigation.hide()
        }
    }

    override fun setLoading(isLoading: Boolean) {
        binding!!.linearLayoutTacticalMap.scheduleLayoutAnimation()
        setCompassEnabled(isLoading)

        mapFragment?.setLoading(isLoading)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The WelsaFen details fragment is kept in mapWelsaFenDetailsFragment so that
        // showWelsaFenPoint and closeWelsaFenDetails can reach it later. Committing only schedules
        // the transaction, so its view appears some time after this call.
        childFragmentManager.beginTransaction()
            .replace(R.id.frameWaypointDialog, WaypointDialogFragment())
            .commit()

        mapWelsaFenDetailsFragment = MapWelsaFenDetailsFragment()
        childFragmentManager.beginTransaction()
            .replace(R.id.frameWelsaFenDialog, mapWelsaFenDetailsFragment)
            .commit()

        // Night mode, lighting and compass come from this context-bound FlexSettings. Engine, max
        // zoom, tile source and calterix come from the selected user through UserMapSettings.
        val settings = FlexSettings(requireContext())

        val user = presenter.userService.getSelected()
        val mapEngine = UserMapSettings.mapEngine(
            user,
            FlexSettings(Components.appContext())
        )
        val maxZoom = UserMapSettings.maxZoom(
            user,
            FlexSettings(Components.appContext())
        )
        val mapTilesLocal = UserMapSettings.localTiles(
            user,
            FlexSettings(Components.appContext())
        )
        val nightMode = settings.isNightMode()
        val mapLighting = settings.lightingColor()
        val mapCompassMode = settings.isCompassMode()
        val mapCalterix = UserMapSettings.useCalterix(user)

        // This when is an expression with no else, so it must cover every MapEngineType.
        // rebuildMapFragment repeats the same choice and has to be kept in step with it.
        mapFragment = when (mapEngine) {
            MapEngineType.MAPBOX -> {
                MapboxMapFragment().also {
                    // Only Mapbox receives night mode, lighting, compass and calterix. OSM gets
                    // tiles and a zoom capped at 18, and Google gets only the zoom.
                    it.arguments = MapArgs.createMapboxArgs(
                        mapTiles = mapTilesLocal,
                        maxZoom = maxZoom,
                        nightModeEnabled = nightMode,
                        mapLightningColor = mapLighting,
                        compassEnabled = mapCompassMode,
                        useCalterix = mapCalterix
                    )
                }
            }

            MapEngineType.OSM -> {
                OsmMapFragment().also {
                    it.arguments = MapArgs.createOsmArgs(
                        mapTiles = mapTilesLocal,
                        maxZoom = maxZoom
                    )
                }
            }

            MapEngineType.GOOGLE -> {
                GoogleMapFragment().also {
                    it.arguments = MapArgs.createGoogleArgs(
                        maxZoom = maxZoom
                    )
                }
            }
        }

        // Attribution

        setAttributionForEngine(mapEngine)

        // Setup Map

        childFragmentManager.beginTransaction()
            .replace(
                R.id.mapViewContainer,
                mapFragment!!
            )
            .commit()

        // The same touch listener is shared by both dialog containers
        val touchListener = ConsumingTouchListener(MapTouchCallback(this))
        // Touches on either dialog overlay are passed to a MapTouchCallback bound to this
        // fragment.
        binding!!.frameWaypointDialog.setOnTouchListener(touchListener)
        binding!!.frameWelsaFenDialog.setOnTouchListener(touchListener)
        mapFragment?.loadLevels()

        // Setup UI

        (requireActivity() as LocationPermissionActivity).requestLocationAccess(R.string.feature_map)

        // Mapbox gets the tactical bar plus compass and overlays, with the navigation button
        // hidden. Google also hides navigation, and OSM leaves it as the layout has it.
        setupMapEngineControls(mapEngine)
        if (mapEngine == MapEngineType.MAPBOX) {
            setNavigationVisible(false)
            setupCompassAndOverlays(
                compassEnabled = mapCompassMode,
                nightModeEnabled = nightMode
            )
        }
        else if (mapEngine == MapEngineType.GOOGLE) {
            setNavigationVisible(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.emitView(this)
        // Every binding!! after this point throws until onCreateView runs again.
        binding = null
    }

    override fun onPause() {
        // Sensor updates are stopped only when a sensor exists, the same way
        // setCompassEnabled(false) does it.
        val compass = binding!!.compassView
        if (compass.hasSensor) {
            compass.sensorManager.unregisterListener(compass.sensorListener)
        }
        // Saves the camera to the map preferences and clears the context-menu listener on the
        // engine's map view. onResume sets a listener on the engine fragment's view again.
        mapFragment?.let { mf ->
            val mapPreferences = settingsStoreLazy.value.mapPreferences(requireContext().applicationContext)
            mf.saveCamera(mapPreferences)
            mf.createMapViewProvider().view
                .setOnCreateContextMenuListener(null)
        }

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        mapFragment?.let { m ->
            m.view?.setOnCreateContextMenuListener(this)
        }

        // Resume the compass if it is shown
        val compass = binding!!.compassView
        // Restarts the compass only if it is on screen and has a sensor, which is the state
        // setCompassEnabled(true) leaves behind.
        if (compass.hasSensor && compass.isDisplayed()) {
            compass.start()
        }

        // Any exception while reading the engine or the arguments is swallowed, and navigation
        // visibility is then left unchanged.
        try {
            mapFragment?.let { f ->
                val fragmentArgs = f.arguments
                val mapEngine = f.createMapViewProvider()
                    .provider

                val mapTilesLocal = isLocalTiles(fragmentArgs)
                val maxZoom = getMaxZoom(fragmentArgs)

                // The presenter gets the engine type, the max zoom (18 when the argument or the
                // bundle is absent) and the local-tiles flag (false when absent).
                presenter.setNavigationVisible(mapEngine, maxZoom, mapTilesLocal)
            }
        }
        catch (e: Exception) {
            // ignored
        }
    }

    override fun setCompassEnabled(isCompassEnabled: Boolean) {

        // Setup COMPASS

        val compass = binding!!.compassView
        // Turning the compass on shows the compass view and hides the compass button; turning it
        // off does the reverse. Either way, only one of the two remains visible.
        if (isCompassEnabled) {
            if (!compass.isDisplayed())
                compass.setVisible(true)

            if (compass.hasSensor) {
                compass.start()
            }
            else {
                // Without a sensor, a toast reports the missing hardware and the user arrow is
                // hidden, yet the compass view itself stays shown.
                compass.context.showToast(
                    R.string.map_compass_no_hardware_error,
                    0
                )
                compass.compassArrowUser.hide()
            }
            binding!!.buttonCompass.hide()
        }
        else {
            if (compass.isDisplayed())
                compass.setVisible(false)

            // This unregisters the listener that start() registered, matching what onPause does.
            if (compass.hasSensor) {
                compass.sensorManager
                    .unregisterListener(compass.sensorListener)
            }
            else {
                compass.compassArrowUser.hide()
            }
            binding!!.buttonCompass.show()
        }
    }

    fun setupMapEngineControls(engine: MapEngineType) {
        // Night and grid states are read fresh from settings so the tactical buttons reflect the
        // stored preferences.
        val settings = FlexSettings(requireContext())
        // OSM and Google hide the tactical bar. Only Mapbox shows it and installs its click
        // listeners, while the navigation listener is set for every engine.
        when (engine) {
            MapEngineType.OSM,
            MapEngineType.GOOGLE -> {
                binding!!.linearLayoutTacticalMap.hide()
            }
            MapEngineType.MAPBOX -> {
                binding!!.linearLayoutTacticalMap.show()

                binding!!.buttonNightMode.isActivated = settings.isNightMode()
                binding!!.buttonNightMode.setOnClickListener(NightModeClickListener)
                binding!!.buttonGrid.isActivated = settings.isGridMode()
                binding!!.buttonGrid.setOnClickListener(GridModeClickListener)
                binding!!.buttonGoTo.setOnClickListener(GoToClickListener)
            }
        }
        binding!!.buttonNavigation.setOnClickListener(NavigationClickListener)
    }

    fun setupCompassAndOverlays(compassEnabled: Boolean, nightModeEnabled: Boolean) {
        // The compass button and the compass view share one click listener and one long-click
        // listener, so both controls react the same way.
        val letsGoCalibrate = CompassClickListener(this, 0)
        val compassCalibrationClick = CompassLongClickListener
        binding!!.buttonCompass.setOnClickListener(letsGoCalibrate)
        binding!!.buttonCompass.setOnLongClickListener(compassCalibrationClick)
        binding!!.compassView.setOnClickListener(letsGoCalibrate)
        binding!!.compassView.setOnLongClickListener(compassCalibrationClick)
        binding!!.compassView.setNightMode(nightModeEnabled)

        // The stored compass mode is applied last, after the listeners and night styling are in
        // place.
        setCompassEnabled(compassEnabled)
    }

    override fun setNightModeActivated(isActivated: Boolean) {
        binding!!.buttonNightMode.isActivated = isActivated
        binding!!.compassView.setNightMode(isActivated)

        // rebuildMapFragment reads night mode from settings when it builds the Mapbox arguments,
        // so the new value must already be stored before this call.
        rebuildMapFragment()
    }

    override fun setNightMode(isActivated: Boolean) {
        if (isActivated)
            binding!!.buttonNightMode.hide()
        else
            binding!!.buttonNightMode.show()
        val f = mapFragment
        val a = f?.arguments
        // Rebuilds only when the current fragment's "calterix" argument differs from isActivated. A
        // missing fragment or missing arguments count as false.
        if (isCalterix(a) != isActivated) {
            // The replacement fragment takes calterix from UserMapSettings.useCalterix(user), not
            // from isActivated.
            rebuildMapFragment()
        }
    }

    override fun onLocationChanged(location: Location) {
        AppLog.info {
            "centerMap: location=$location"
        }
        mapFragment?.onLocationChanged(location)
    }

    override fun showWelsaFenPoint(welsaFen: WelsaFen, gpId: Int, numberOfTasks: Int) {
        // If onViewCreated has not yet assigned the details fragment, only the panels are
        // refreshed.
        if (::mapWelsaFenDetailsFragment.isInitialized) {
            welsaFenDetailsShown = true

            val closeWelsaFenFunc = {
                closeWelsaFenDetails()
            }
            val detailsFragment = mapWelsaFenDetailsFragment
            // The caption falls back to "Point #gpId" both when no geo point has that number and
            // when the match has no name. For example, gpId 3 with no match gives "Point #3".
            val pointCaption = welsaFen.geoPoints?.find { p ->
                p.pointNum == gpId
            }?.let { gp ->
                gp.pointName ?: "Point #$gpId"
            } ?: "Point #$gpId"

            // The details fragment's view must already exist; binding!! throws if its child
            // transaction has not run yet.
            val vg = detailsFragment.binding!!

            with (vg) {
                textViewMapWelsaFenDetailsPointName.text = pointCaption
                // Zero tasks hides the count. Otherwise the count is written as the number
                // followed by the matching plural text for that number.
                if (numberOfTasks == 0) {
                    textViewMapWelsaFenDetailsTaskCount.hide()
                }
                else {
                    textViewMapWelsaFenDetailsTaskCount.text = "${numberOfTasks} ${detailsFragment.resources.getQuantityText(R.plurals.gt_todo_tasks_count, numberOfTasks)}"
                    textViewMapWelsaFenDetailsTaskCount.show()
                }

                // Only QR and NFC modes show an action icon and every other mode hides it, while
                // the click listener below is attached in all cases.
                when (welsaFen.mode) {
                    GuardMode.QR -> {
                        imageViewMapWelsaFenDetailsAction.setImageResource(R.drawable.gr_item_icon_qr)
                        imageViewMapWelsaFenDetailsAction.show()
                    }
                    GuardMode.NFC -> {
                        imageViewMapWelsaFenDetailsAction.setImageResource(R.drawable.gr_item_icon_nfc)
                        imageViewMapWelsaFenDetailsAction.show()
                    }
                    else -> {
                        imageViewMapWelsaFenDetailsAction.hide()
                    }
                }
                imageViewMapWelsaFenDetailsAction.setOnClickListener(
                    GuardTourActionClickListener(welsaFen, detailsFragment, 1)
                )

                // The close button goes through closeWelsaFenDetails, so the flag and the panels
                // are updated before the fragment is dismissed.
                imageViewMapWelsaFenDetailsClose.setOnClickListener(
                    View.OnClickListener { closeWelsaFenFunc() }
                )
                root.setOnClickListener(
                    WelsaFenPointClickListener(
                        welsaFen,
                        gpId,
                        pointCaption
                    )
                )
            }
        }

        // This runs on both branches, so panel visibility always reflects welsaFenDetailsShown
        // afterwards.
        updateWelsaFenPanels()
    }

    override fun setBuildingsActivated(isActivated: Boolean) {
        binding!!.buttonNavigation.isActivated = isActivated
    }

    override fun showCalibrationToast() {
        // Nothing happens when the fragment is detached. Otherwise the toast is posted through
        // MainThread, using the context captured at call time.
        context?.let { ctx ->
            MainThread.post {
                Toast.makeText(ctx, getString(R.string.calibrate_gps), Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onFloorChanged(floor: Int) {
        val fragmentArgs = mapFragment?.arguments

        if (fragmentArgs != null) {
            if (getMaxZoom(fragmentArgs) != floor) {
                mapFragment?.setSelectedLevel(floor)
            }
        }
    }

    override fun onMapEngineChanged(mapEngine: MapEngineType) {
        // This is null when there is no engine fragment. Null never equals the requested engine,
        // so that case always rebuilds.
        val mapEngineLast = mapFragment?.createMapViewProvider()?.provider

        if (mapEngine != mapEngineLast) {
            // rebuildMapFragment picks the engine from the user's settings, not from mapEngine,
            // while the controls below are set up from the mapEngine argument.
            rebuildMapFragment()

            setAttributionForEngine(mapEngine)
            setupMapEngineControls(mapEngine)
            if (mapEngine == MapEngineType.MAPBOX) {
                setNavigationVisible(false)
                val settings = FlexSettings(requireContext())
                val nightMode = settings.isNightMode()
                setupCompassAndOverlays(
                    compassEnabled = settings.isCompassMode(),
                    nightModeEnabled = nightMode
                )
            }
            else {
                // Any non-Mapbox engine shows the navigation button and turns the compass off.
                setNavigationVisible(true)
                setCompassEnabled(false)
            }
        }
    }

    override fun onPelleTiaToggled(isEnabled: Boolean) {
        val f = mapFragment
        val fragmentArgs = f?.arguments

        if (fragmentArgs != null) {
            val mapTiles = isLocalTiles(fragmentArgs)
            if (mapTiles != isEnabled) {
                mapFragment?.setTrackingMode(isEnabled)
            }
        }
    }

    override fun onMapMenuItemSelected(item: MenuItem) {
        // Group 1 is the group onCreateContextMenu uses for user entries, and there each item id
        // is a user id.
        if (item.groupId == 1) {
            presenter.selectUser(item.itemId)
        }
    }

    // Context Menu

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        // The menu is rebuilt from contextMenuItems on every open, so it lists the latest
        // selection. Items follow the HashMap's iteration order, not the selection order.
        menu.clear()
        contextMenuItems.forEach { (k, v) ->
            menu.add(1, k, 0, v)
        }
        super.onCreateContextMenu(menu, v, menuInfo)
    }

    override fun setSearchQuery(token: String) {
        mapFragment?.setQuery(token)
        rebuildMapFragment()
    }

    override fun requestRecreateMapFragment() {
        AppLog.debug {
            "requestRecreateMapFragment"
        }
        rebuildMapFragment()
    }

    override fun takeSnapshot() {
        mapFragment?.takeSnapshot()
    }

    override fun refreshOptionsMenu() {
        activity?.invalidateOptionsMenu()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val feature = presenter

        // Checkable items are toggled and retinted before dispatch, so every branch below reads
        // the new check state.
        if (item.isCheckable) {
            item.isChecked = !item.isChecked
            item.icon?.setColorFilter(
                if (item.isChecked)
                    feature.primaryColor
                else
                    feature.secondaryColor,
                PorterDuff.Mode.SRC_IN
            )
        }

        // Ids not listed here fall through, and the method still returns true for any item.
        when (item.itemId) {
            R.id.action_show_on_map -> {
                feature.viewEvents.onNext(
                    ShowMyLocationCommand
                )
            }
            R.id.action_show_waypoints -> {
                feature.setTrackingEnabled(item.isChecked)
            }
            R.id.action_show_geozones -> {
                feature.setZoneTracking(item.isChecked)
            }
            R.id.action_show_guard_tours -> {
                feature.toggleWelsaFen(
                    item.isChecked,
                    null
                )
            }
            R.id.action_show_object_on_map -> {
                // Does nothing while userLocation is null.
                feature.userLocation?.let { location ->
                    feature.viewEvents.onNext(
                        ShowObjectCommand(
                            location,
                            feature
                        )
                    )
                }
            }
            R.id.users_group -> {
                // Same three steps as in onPrepareOptionsMenu, but driven by the item's new check
                // state instead of the presenter's flag.
                feature.markerManager.groupUsers = item.isChecked
                feature.groupUsers = item.isChecked
                feature.refreshRequests.onNext(true)
            }
            R.id.map_follow_selection_mode -> {
                feature.followMode = item.isChecked
                feature.toggleFollowMode()
                feature.refreshRequests.onNext(true)
            }
            R.id.map_snapshot -> {
                feature.viewEvents.onNext(
                    SnapshotCommand
                )
            }
        }
        return true
    }

    override fun closeWelsaFenDetails() {
        welsaFenDetailsShown = false

        // Panels are updated before the dismiss, so the details panel is already hidden when the
        // fragment resets to its empty state.
        updateWelsaFenPanels()

        mapWelsaFenDetailsFragment.dismiss()
    }

    override fun requestMapPermission() {
        val activity = requireActivity() as LocationPermissionActivity

        // The callback clears itself on either outcome, so the activity drops its reference to it.
        // Only a grant centres the map on the current user.
        activity.callback = object :
            LocationPermissionActivity.Callback {
            override fun onGranted() {
                presenter
                    .centerCurrentUser()
                activity.callback = null
            }

            override fun onDenied() {
                activity.callback = null
            }
        }
        // The callback is set before the request is made, so the result finds it in place.
        activity.requestLocationAccess(R.string.feature_map)
    }

    override fun startMapSetup() {
        // Installs the same context-menu hook that onResume restores and onPause and
        // rebuildMapFragment remove.
        mapFragment?.view
            ?.setOnCreateContextMenuListener(this)

        // Wires the presenter to this view, the engine's map view provider, this fragment's
        // arguments and a FloorSelectionListener. An IllegalStateException from attachView is
        // swallowed and setup continues.
        try {
            presenter.attachView(
                this,
                mapFragment!!.createMapViewProvider(),
                arguments,
                FloorSelectionListener()
            )
        } catch (e: IllegalStateException) {
            // ignored
        }

        val settings = settingsStoreLazy.value.mapPreferences(requireContext().applicationContext)
        // lastLocation may be null, in which case restoreCamera receives null coordinates.
        val lastCentered = presenter.userService.getSelected().lastLocation

        AppLog.info(LastLocationMessage(lastCentered))

        // settings!! throws if mapPreferences returns null.
        mapFragment?.let { f ->
            f.restoreCamera(
                settings!!,
                lastCentered?.latitude?.toFloat(),
                lastCentered?.longitude?.toFloat()
            )
        }

        mapFragment?.setWelsaFenActionConsumer(WelsaFenMapListener(this))

        // Building levels
        val levels = mapFragment?.getLevelManager()

        // With a level manager, the night-mode button is hidden and the level switch is wired.
        // Without one, the default floor filter applies, the switch hides and the night-mode
        // button returns for Mapbox.
        if (levels != null) {
            binding!!.buttonNightMode.hide()

            // ref is shared by VisibilityObserver, LevelChangedObserver and the final
            // applyLevelFilter call, so all three work on one FloorState.
            val ref = Ref.ObjectRef<FloorState>()
            ref.element = FloorState.DEFAULT

            // A "floor" argument, as put by createEmergencyArgs, wins once and is then removed.
            // For example, floor 2 selects level 2, and a later setup falls back to the manager's
            // selected level.
            levels.updateSelection(
                arguments?.let {
                    if (it.containsKey("floor")) {
                        it.getInt("floor")
                            .also {
                                arguments?.remove("floor")
                            }
                    }
                    else {
                        levels.getSelectedLevel()
                    }
                } ?: levels.getSelectedLevel()
            )

            // distinctUntilChanged makes LevelsObserver fire only when the LevelsSelector result
            // changes. All three observers are bound to the engine fragment's view lifecycle, so
            // they stop when that fragment is replaced.
            levels.selectedState.map(LevelsSelector).distinctUntilChanged(
            ).observe(
                mapFragment!!.viewLifecycleOwner,
                Observer(LevelsObserver(this))
            )

            levels.selectedState.map(VisibilitySelector)
                .observe(
                    mapFragment!!.viewLifecycleOwner,
                    Observer(VisibilityObserver(this, levels, ref))
                )

            // ref starts as DEFAULT and takes the manager's selected level here, so
            // applyLevelFilter below uses that level.
            ref.element = ref.element.copy(level = levels.getSelectedLevel())

            binding!!.levelSwitchView.setOnLevelChanged(
                LevelSelectedObserver(
                    levels
                )
            )

            levels.selectedState.map(SelectedLevelSelector)
                .observe(
                    mapFragment!!.viewLifecycleOwner,
                    Observer(LevelChangedObserver(ref, this))
                )

            presenter.applyLevelFilter(ref.element)
        }
        else {
            presenter.applyLevelFilter(FloorState.DEFAULT)
            binding!!.levelSwitchView.hide()

            // Reading the provider may throw IllegalStateException, which is ignored and leaves
            // the night-mode button as it was.
            try {
                val engineType = mapFragment?.createMapViewProvider()?.provider
                if (engineType == MapEngineType.MAPBOX) {
                    binding!!.buttonNightMode.show()
                }
            } catch (e: IllegalStateException) {
                // ignored
            }
        }
    }

    /**
     * Active gives main visible and details hidden. Inactive with details shown gives main hidden
     * and details visible. Inactive without details hides both.
     */
    fun updateWelsaFenPanels() {
        with (binding!!) {
            welsaFenPanel
                .setVisibility(
                    if (welsaFenActive)
                        View.VISIBLE
                    else
                        View.GONE
                )
            welsaFenDetailsPanel
                .setVisibility(
                    if (welsaFenActive || !welsaFenDetailsShown)
                        View.GONE
                    else
                        View.VISIBLE
                )
        }
    }

    fun rebuildMapFragment() {
        val prefs = FlexSettings(requireContext())

        // The outgoing fragment's camera is saved first so the preferences hold it when
        // restoreCamera reads them for the new one.
        mapFragment?.let { f ->
            f.saveCamera(
                prefs.mapPreferences(requireContext().applicationContext)
            )
            val mf = f
            mf.createMapViewProvider()
                .view
                .setOnCreateContextMenuListener(null)
        }

        presenter.emitView(this)

        val user = presenter.userService.getSelected()

        // All arguments are re-read from current settings, so anything stored before this call
        // takes effect. Nothing is carried over from the old fragment's arguments.
        val lastEngine = UserMapSettings.mapEngine(
            user,
            FlexSettings(Components.appContext())
        )
        val localTiles = UserMapSettings.localTiles(
            user,
            FlexSettings(Components.appContext())
        )
        val maxZoom = UserMapSettings.maxZoom(
            user,
            FlexSettings(Components.appContext())
        )
        val nightMode = prefs.isNightMode()
        val lighting = prefs.lightingColor()
        val compassEnabled = prefs.isCompassMode()
        val useCalterix = UserMapSettings.useCalterix(user)

        mapFragment = when (lastEngine) {
            MapEngineType.MAPBOX -> {
                MapboxMapFragment().also {
                    it.arguments = MapArgs.createMapboxArgs(
                        mapTiles = localTiles,
                        maxZoom = maxZoom,
                        nightModeEnabled = nightMode,
                        mapLightningColor = lighting,
                        compassEnabled = compassEnabled,
                        useCalterix = useCalterix
                    )
                }
            }
            MapEngineType.OSM -> {
                OsmMapFragment().also {
                    it.arguments = MapArgs.createOsmArgs(
                        mapTiles = localTiles,
                        maxZoom = maxZoom
                    )
                }
            }
            MapEngineType.GOOGLE -> {
                GoogleMapFragment().also {
                    it.arguments = MapArgs.createGoogleArgs(
                        maxZoom = maxZoom
                    )
                }
            }
        }

        // replace removes the previous engine fragment from the container, which also ends the
        // observers bound to its view lifecycle.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.mapViewContainer,
                mapFragment!!
            )
            .commit()
    }

    fun setAttributionForEngine(mapEngine: MapEngineType) {
        when (mapEngine) {
            MapEngineType.OSM -> {
                binding!!.osmAttribution.let {
                    it.show()
                    // Only OSM shows the attribution, in the attribution font; every other engine
                    // hides it.
                    binding!!.osmAttribution.typeface = Fonts.attribution
                }
            }
            else -> {
                binding!!.osmAttribution.let { it.hide() }
            }
        }
    }

    override fun setFloorLevel(floor: Int) {
        mapFragment?.getLevelManager()?.let { levels ->
            levels.updateSelection(floor)

            // Does nothing when the engine has no level manager. The switch is set from the
            // manager's selected level after the update, not from floor directly.
            binding!!.levelSwitchView.setSelected(levels.getSelectedLevel())
        }
    }

    override fun setFloorLevelSelection(selection: User) {
        mapFragment?.applyConfig(selection)
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////// Nested classes /////////////////////////////////////////////////

    inner class FloorSelectionListener : MarkerSelectionController.Listener {

        /// PUBLIC

        override fun onMarkerSelected(userId: Int) {
            presenter.selectUser(userId)
        }

        override fun onSelectionCleared() {
            presenter.clearSelection()
        }

        override fun onSelectionChanged(userIds: List<Int>) {
            // Returns when the fragment is detached, because opening the context menu needs an
            // activity.
            val activity = this@MapFragment.activity ?: return
            val descriptions = HashMap<Int, String>()
            // A user without a known contact gets an empty label.
            userIds.forEach { uId ->
                descriptions[uId] = presenter.userService.getContact(uId)?.name ?: ""
            }
            // The map is cleared, refilled and the menu opened while holding the lock on
            // contextMenuItems.
            synchronized(contextMenuItems) {
                contextMenuItems.clear()
                contextMenuItems.putAll(
                    descriptions
                )
                // Opening the menu on the engine view reaches onCreateContextMenu through the
                // listener set in startMapSetup and onResume, and that method turns these entries
                // into items.
                activity.openContextMenu(
                    mapFragment?.view
                )
            }
        }
    }

    private fun MapArgs.createOsmArgs(
        mapTiles: Boolean,
        maxZoom: Int
    ) : Bundle {
        return Bundle().also { b ->
            b.putBoolean("local_tiles", mapTiles)
            // Zoom above 18 is capped: 20 becomes 18, while 15 stays 15.
            b.putInt("max_zoom", if (maxZoom > 18) 18 else maxZoom)
        }
    }

    private fun MapArgs.createGoogleArgs(
        maxZoom: Int
    ) : Bundle {
        return Bundle().also { b ->
            b.putInt("max_zoom", maxZoom)
        }
    }

    private fun MapArgs.createMapboxArgs(
        mapTiles: Boolean,
        maxZoom: Int,
        nightModeEnabled: Boolean,
        mapLightningColor: AppPreferences.LedColor,
        compassEnabled: Boolean,
        useCalterix: Boolean
    ) : Bundle {
        // These keys must match the ones read by isCalterix, getMaxZoom and isLocalTiles. A
        // mismatch makes those readers fall back to their defaults.
        return Bundle().also { b ->
            b.putBoolean("local_tiles", mapTiles)
            b.putInt("max_zoom", maxZoom)
            b.putBoolean("night_mode", nightModeEnabled)
            b.putSerializable("lighting_color", mapLightningColor)
            b.putBoolean("compass_mode", compassEnabled)
            b.putBoolean("calterix", useCalterix)
        }
    }

    /**
     * The companion is named MapArgs, so the private extension builders above take it as receiver
     * and the readers below are callable unqualified inside the fragment.
     */
    companion object MapArgs {

        /** The emergency map's arguments under the name the emergency dialog calls. */
        fun createArguments(gps: EmergencyEventData.Gps, floor: Int?): Bundle = createEmergencyArgs(gps, floor)

        fun createEmergencyArgs(gps: EmergencyEventData.Gps,
                                floor: Int?) : Bundle {
            // A position where both coordinates are exactly 0.0 throws IllegalArgumentException. A
            // single zero coordinate, such as lat 0.0 with lon 12.5, passes.
            return Bundle().also { b ->
                if (gps.lat == 0.0 && gps.lon == 0.0) {
                    throw IllegalArgumentException("Invalid GPS position: $gps")
                }

                b.putInt("marker", R.drawable.ic_pin_emergency_message)
                b.putDouble("lat", gps.lat)
                b.putDouble("lon", gps.lon)
                // floor is optional. When present, startMapSetup applies it once and then removes
                // it from the arguments.
                floor?.let { f ->
                    b.putInt("floor", f)
                }
            }
        }

        fun isCalterix(args: Bundle?): Boolean {
            // A null bundle and a missing key both give false.
            return args?.getBoolean("calterix") ?: false
        }

        fun getMaxZoom(args: Bundle?): Int {
            // 18 applies both for a null bundle and for a missing key. Google's zoom is stored
            // uncapped, so this can return more than 18.
            return args?.getInt("max_zoom", 18) ?: 18
        }

        fun isLocalTiles(args: Bundle?): Boolean {
            return args?.getBoolean("local_tiles") ?: false
        }
    }
}
