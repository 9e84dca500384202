package app.maps

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.location.Location
import android.location.LocationManager
import android.content.DialogInterface
import android.os.Looper
import android.view.ContextThemeWrapper
import app.beacon.ui.BeaconFilterState
import app.beacon.ui.BeaconSettingsDialog
import app.belranex.WelsaFenDetailsFragment
import app.beacon2.ProximityBeaconScanner
import app.location.GpsStartAction
import app.location.LocationTracker
import app.map8.GridController
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.sources.CustomGeometrySource
import com.norvivex.flex.ctech.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import proximity.ProximityManagerImpl
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.model.ChatMessage
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norvivex.flex.features.map.dialogs.mapinfo.MapPositionInfoDialog
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import app.features2.FeatureAccessRules
import app.features2.FeatureManager
import app.map7.CompassModeToggleAction
import app.map7.GridModeToggleAction
import app.statusmessages.Components
import features.FeatureComponent
import mapdi.MapComponent
import app.osmtours.OsmWelsaFenView
import app.pelletia.Line
import app.pelletia.PlacementPoint
import app.pelletia.WelsaFen
import app.beacon6.BeaconPlacementFeature
import app.beacon.FixedBeacon
import app.beacon.ui.BeaconMaintenanceAdapter
import app.beacon.usecase.BeaconPlacementUseCases
import usecase.ObservableUseCase
import app.beacon3.BeaconMapClickResult
import app.beacon3.BeaconPlacementViewModel
import app.placement.BeaconPlacementAction
import beacon.placement.MapClickHandler2
import app.contacts.UserManagerImpl
import app.model.User2
import com.norvivex.flex.FlexConfig
import app.config.PreferenceStore
import app.connection2.MessageSink
import app.connection2.MessageType
import app.zone2.ZonesSyncFeature
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.features.map.dialogs.mapgoto.MapGoToDialog
import app.welsafen.WelsaFenFeature
import app.welsafen.WelsaFenFragment
import app.welsafen.WelsaFenAdapter
import app.map5.MapFeature
import app.map7.MapFragment
import com.norvivex.connectiongateway.retrofit.map.dto.Position
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.StartApp
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import position.PositionRepository2
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import app.floorplan.FloorPlan
import app.floorplan.FloorPlanBuilding
import app.floorplan.FloorPlansHolder
import app.floorplan.FloorPlansSource
import app.floorplan.view.FloorPlansViewModel
import app.calterix.LocationController
import com.calterix.android.locator.Locator
import app.config.ConfigRepository
import app.connection.ConnectionGatewayManager
import app.emergency9.EmergencyApi
import app.events.EventStreams
import app.ui.base.SchedulerProvider
import app.zone.MapService
import com.norvivex.connectiongateway.retrofit.map.dto.PositionsResponse
import app.floorplan.map.getStoredMapboxToken
import app.map8.MapboxMapFragment
import app.telephony.CellSignalMonitor
import com.mapbox.mapboxsdk.Mapbox
import com.norvivex.flex.app.permissions.LocationPermissionActivity
import app.location.IndoorPositionSource
import app.settings.AppPreferences
import app.location.LocationConstants
import app.sharelocation.ShareLocationInteractor
import com.norvivex.flex.features.map.dialogs.nightmode.MapNightModeDialog
import app.beacons.placement.BeaconPlacementFragment
import app.log.CrashLog
import app.navigation.Navigator
import app.channelfilter.DialogLauncherCallback
import com.mapbox.mapboxsdk.maps.Style
import org.robolectric.android.controller.ActivityController
import com.norvivex.flex.app.main.view.LoginActivity
import com.norvivex.flex.app.main.view.LoginFragment
import com.norvivex.flex.app.main.view.MainDrawerActivity
import com.norvivex.flex.features.beacon_placement.presentation.dialog.BeaconPlacementMaintenanceDialog
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog
import scanner.ScannerController
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.service.managers.dialog_manager.view.FlexDialogActivity
import dispatchserver.GatewaySession
import org.koin.dsl.module
import android.graphics.Color
import app.zone.toZone
import com.google.gson.Gson
import com.norvivex.connectiongateway.retrofit.map.dto.ZoneDto
import overlays.ZonePolygon
import app.osmzones.OsmZoneView
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.waypoint2.WaypointManager
import com.mapbox.mapboxsdk.geometry.LatLng
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.features.guard_tour.todo.WelsaFenTodoFragment
import app.zalleno.WelsaFenLayer
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import app.tracking.UserTrackingPresenter
import floors.FloorState
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaStartRequest

/** The map part's jobs through their own classes: own location, the Mapbox grid, vendor beacons, beacon maintenance settings. */
@RunWith(StartApp.HostRunner::class)
@Config(application = Application::class)
class MapJobsTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()

    @After
    fun resetRx() {
        RxJavaPlugins.reset()
        stopKoin()
    }

    @Test
    @Config(application = FlexApplication::class)
    fun guardToursRunOnlyForAUserAllowedThemAndTheirDrawerEntryOpensTheTourList() {
        val condition = FeatureAccessRules()[WelsaFenFeature::class.java]!!
        assertEquals(listOf(false, true), listOf("0", "1").map { v -> condition.userValues.all { it.matches { key -> v.takeIf { key == "allow_guard_tours" } } } })
        val features = AppProvider.getComponent(FeatureManager::class.java)!!
        features.enableFeature(WelsaFenFeature::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        val tours = features.getFeature(WelsaFenFeature::class.java)!!
        assertEquals(WelsaFenFragment::class.java.name, tours.getMenuEntry()!!.args.name)
    }

    /** The tour screen opened from the drawer lists the stand-in's tour of its guard (anna, whose flags allow CAD and guard tours); laid out in a 480x800 window, it draws them as rows. */
    @Test
    @Config(application = FlexApplication::class, qualifiers = "w480dp-h800dp-mdpi")
    fun theTourScreenListsTheServersToursOfItsGuard() = annasTourScreen { _, tours ->
        val list = tours.binding!!.rvWelsaFenList
        assertEquals(listOf("Depot round"), HubLink.await { (list.adapter as WelsaFenAdapter).tours.map { it.name }.takeIf { it.isNotEmpty() } })
        shadowOf(Looper.getMainLooper()).idle() // the window lays the rows out
        assertTrue("list height ${list.height}", list.height > 0)
        assertEquals(1, list.childCount)
        val name = list.getChildAt(0).findViewById<TextView>(R.id.tvWelsaFenListItemName)
        val description = list.getChildAt(0).findViewById<TextView>(R.id.tvWelsaFenListItemDescription)
        assertEquals("Depot round", name.text.toString())
        assertTrue(name.isShown && name.height > 0 && description.isShown && description.top >= name.bottom)
    }

    /** anna's tour from the stand-in lists its points in the tour details; started, a point's task button opens that point's tasks. */
    @Test
    @Config(application = FlexApplication::class, qualifiers = "w480dp-h800dp-mdpi")
    fun aServersTourListsItsPointsAndAPointOpensItsOwnTasks() = annasTourScreen { session, tours ->
        val list = tours.binding!!.rvWelsaFenList
        HubLink.await { list.getChildAt(0) }.performClick()
        val points = tours.binding!!.rvWelsaFenPoints
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("GATE-NORTH", "PUMP-HOUSE"), (0 until points.childCount).map { points.getChildAt(it).findViewById<TextView>(R.id.tvWelsaFenPointsItemLabel)!!.text.toString() })
        HubLink.await { session.streams("guard_tour_start").takeIf { it } }
        tours.binding!!.ivWelsaFenDetailsPlayPause.performClick()
        HubLink.await { points.getChildAt(1)?.findViewById<View>(R.id.ivWelsaFenPointsItemTasks)?.takeIf { it.isShown } }.performClick()
        val dialogs = Robolectric.buildActivity(FlexDialogActivity::class.java).setup().get() // the navigator shows the screen there
        val todo = HubLink.await { dialogs.supportFragmentManager.fragments.filterIsInstance<WelsaFenTodoFragment>().firstOrNull() }
        val rows = HubLink.await { todo.binding.todoList.takeIf { it.childCount > 0 } }
        assertEquals("PUMP-HOUSE", todo.binding.textViewWelsaFenTodoName.text.toString())
        assertEquals(listOf("Gauge"), (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.textViewWelsaFenTodoItemTitle)!!.text.toString() })
    }

    /** On the stand-in, with anna's tour started, the map's guard-tour toggle draws its points; toggled off, it clears them. */
    @Test
    @Config(application = FlexApplication::class)
    fun theMapsGuardTourToggleDrawsTheStartedToursPointsAndClearsThemWhenOff() {
        val session = GatewaySession()
        try {
            val tours = session.gateway.welsaFenRepository
            assertTrue(tours.startWelsaFen(PelleTiaStartRequest(tours.getPelleTia().blockingFirst().pelleTia.single().id)).blockingFirst().success)
            (AppProvider.app!!.get(ContactStore::class.java) as UserManagerImpl).currentUser = anna()
            session.joinApp()
            val screen = mapScreen()
            val toggle = RoboMenuItem(R.id.action_show_guard_tours).apply { isCheckable = true }
            val layer = screen.presenter.welsaFenView as WelsaFenLayer
            fun drawn() = layer.features?.features().orEmpty().filter { it.geometry() is Point }.map { it.getStringProperty("feature-property-title") to it.getStringProperty("feature-property-gt-point-type") }
            val state = screen.presenter.appStateStore.observeState().test() // the toggle reads the tours once: it is used after they have synced
            HubLink.await { state.values().firstOrNull()?.welsaFenState?.welsaFenMap?.takeIf { it.isNotEmpty() } }
            state.dispose()
            screen.onOptionsItemSelected(toggle)
            assertEquals(listOf("GATE-NORTH" to "current", "PUMP-HOUSE" to "active"), HubLink.await { drawn().takeIf { it.isNotEmpty() } })
            screen.onOptionsItemSelected(toggle)
            assertEquals(emptyList<Any>(), drawn())
        } finally {
            session.close()
        }
    }

    /** With anna's tour drawn, a tap on a point shows its details and task count; taps beside the points hide the panel, and a later point tap shows it again. */
    @Test
    @Config(application = FlexApplication::class)
    fun tapsOnTheMapsGuardTourPointsShowTheirDetailsAndTapsBesideThemHideThePanel() {
        val session = GatewaySession()
        try {
            (AppProvider.app!!.get(ContactStore::class.java) as UserManagerImpl).currentUser = anna()
            session.joinApp().get(FeatureManager::class.java).enableFeature(WelsaFenFeature::class.java)
            HubLink.await { session.streams("guard_tour_start").takeIf { it } }
            val screen = mapScreen()
            screen.presenter.appStateStore.observeState().blockingFirst().welsaFenState.onTaskStart(1) // as the tour screen's play starts it
            screen.onOptionsItemSelected(RoboMenuItem(R.id.action_show_guard_tours).apply { isCheckable = true })
            val map = HubLink.await { (screen.presenter.welsaFenView as WelsaFenLayer).takeIf { it.features?.features().orEmpty().isNotEmpty() } }.mapboxMap!!
            val panel = screen.binding!!.welsaFenDetailsPanel
            fun details() = screen.childFragmentManager.fragments.filterIsInstance<WelsaFenDetailsFragment>().single().binding!!
            // tapped again until the panel is as expected (the point's tasks load after its tour is drawn)
            fun tap(lat: Double, lng: Double, shown: Int, counted: Boolean = false) = HubLink.await {
                map.performClick(LatLng(lat, lng))
                shadowOf(Looper.getMainLooper()).idle()
                panel.takeIf { it.visibility == shown && (!counted || details().textViewMapWelsaFenDetailsTaskCount.text.isNotEmpty()) }
            }
            tap(59.9050, 10.7050, View.VISIBLE, counted = true)
            assertEquals("Point #1" to "2 Gt todo tasks count", details().run { textViewMapWelsaFenDetailsPointName.text.toString() to textViewMapWelsaFenDetailsTaskCount.text.toString() })
            tap(59.0, 10.0, View.GONE)
            tap(59.0, 10.0, View.GONE)
            tap(59.9120, 10.7150, View.VISIBLE)
            assertEquals("Point #2", details().textViewMapWelsaFenDetailsPointName.text.toString())
        } finally {
            session.close()
        }
    }

    /** anna (her flags allow CAD and guard tours) on the stand-in, with the tour screen opened from the drawer. */
    private fun annasTourScreen(check: (GatewaySession, WelsaFenFragment) -> Unit) {
        val session = GatewaySession()
        try {
            (AppProvider.app!!.get(ContactStore::class.java) as UserManagerImpl).currentUser = anna()
            val features = session.joinApp().get(FeatureManager::class.java)
            features.enableFeature(WelsaFenFeature::class.java)
            val screen = Robolectric.buildActivity(MainDrawerActivity::class.java).setup()
            screen.get().selectItem(features.getFeature(WelsaFenFeature::class.java)!!.getMenuEntry()!!, false)
            val tours = HubLink.await { screen.get().supportFragmentManager.findFragmentById(R.id.frmContent) as? WelsaFenFragment }
            check(session, tours)
            screen.pause().stop().destroy()
        } finally {
            session.close()
        }
    }

    /** anna, whose flags allow CAD and guard tours. */
    private fun anna() = User2().apply { id = 2; index = 2; username = "anna1"; setStringConfig("allow_cad", "1"); setStringConfig("allow_guard_tours", "1") }

    @Test
    @Config(application = FlexApplication::class)
    fun showOnMapIsOfferedForACoordinateInAChatMessageAndForAnEmergencyWithAPosition() {
        val feature = MapFeature().apply { onMenuAttached(app) }
        fun message(text: String) = ChatMessage(null, 1, 1, 0, 0L, 1, 2, 0, false, 0, false, true, 0, 1, false, "").apply { _text = text }
        val place = feature.getItems(message("meet at: 52.5200, 13.4050 now")).single().args!!.bundle!!
        assertEquals(listOf(52.52, 13.405), listOf(place.getDouble("lat"), place.getDouble("lon")))
        assertTrue(feature.getItems(message("meet at 52.52,13.40")).isEmpty())
        assertTrue(feature.getItems(EmergencyEventData()).isEmpty())
        assertEquals(MapFragment::class.java.name, feature.getItems(EmergencyEventData(gps = EmergencyEventData.Gps(0.0, 13.4))).single().args!!.name)
    }

    @Test
    @Config(application = FlexApplication::class)
    fun positionInfoListsTheUsersCoordinatesAndClosesWithAnErrorOnceTheUserGoesOffline() {
        GlobalContext.get().get<ContactStore>().findContact(7, "ann").apply {
            online = true
            setStringConfig("allow_sl", "1")
            location = Location("").apply { latitude = 52.52; longitude = 13.405 }
        }
        val activity = Robolectric.buildActivity(ThemedActivity::class.java).setup().get()
        val dialog = MapPositionInfoDialog().apply { arguments = Bundle().apply { putInt("map_position_info_user_id", 7) } }
        dialog.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("ann", "52.520000", "13.405000", "-", "-"), dialog.items.map { it.value })
        dialog.user.online = false
        dialog.updateUserState()
        assertEquals(app.getString(R.string.map_position_info_dialog_error), ShadowToast.getTextOfLatestToast())
    }

    /** ann's position details, opened through the navigator as her map entry opens them, close once the server says she went offline. */
    @Test
    @Config(application = FlexApplication::class)
    fun positionInfoOpenedThroughTheNavigatorClosesOnceTheServerSaysTheUserWentOffline() {
        val (dialogs, _) = annsPositionInfo()
        AppProvider.app!!.userMessageHandler.onMessage(MessageType.UserState, NorvivexProto.UserState.newBuilder().setSession(7).setLastOnline(System.currentTimeMillis()).build())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, AppProvider.getComponent(Navigator::class.java)!!.isShown(MapPositionInfoDialog::class.java))
        assertTrue(dialogs.get().isFinishing)
    }

    /** With the app sent to the background and brought back (the dialog activity paused and resumed), ann's next position still fills the dialog's rows. */
    @Test
    @Config(application = FlexApplication::class)
    fun positionInfoGoesOnShowingTheUsersNewPositionsAfterTheAppWasBackgroundedAndResumed() {
        val features = AppProvider.getComponent(FeatureManager::class.java)!!
        features.enableFeature(MapFeature::class.java)
        val (dialogs, dialog) = annsPositionInfo()
        dialogs.pause().resume()
        val positions = features.getFeature(MapFeature::class.java)!!.mapPresenter.routeService as PositionRepository2
        positions.updatePosition(Position(createdAt = Date(), userId = 7, lat = 48.1, lon = 11.6, heading = 90.0, speed = 10.0))
        val rows = runCatching { HubLink.await(100) { dialog.items.map { it.value }.takeIf { "48.100000" in it } } }.getOrElse { dialog.items.map { it.value } }
        assertEquals(listOf("ann", "48.100000", "11.600000"), rows.take(3))
        assertTrue(rows.toString(), rows[3].startsWith("90.00") && rows[4].startsWith("36.00 "))
    }

    /** Position details opened, as a map entry opens them, for an id the app has no contact for close with the error toast instead of crashing on start. */
    @Test
    @Config(application = FlexApplication::class)
    fun positionInfoForAUserWithoutAContactClosesWithAnErrorInsteadOfCrashing() {
        DialogLauncherCallback(User2().apply { id = 99 }).perform(app)
        val dialogs = Robolectric.buildActivity(FlexDialogActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.map_position_info_dialog_error), ShadowToast.getTextOfLatestToast())
        assertEquals(false, AppProvider.getComponent(Navigator::class.java)!!.isShown(MapPositionInfoDialog::class.java))
        assertTrue(dialogs.get().isFinishing)
    }

    /** ann (id and session 7) online on the server and sharing her location, her position details opened as her map entry opens them, in the app's dialog activity. */
    private fun annsPositionInfo(): Pair<ActivityController<FlexDialogActivity>, MapPositionInfoDialog> {
        AppProvider.app!!.userMessageHandler.onMessage(MessageType.UserState, NorvivexProto.UserState.newBuilder().setSession(7).setUserId(7).setName("ann").build())
        val ann = AppProvider.app!!.get(ContactStore::class.java).getContact(7)!!.apply {
            setStringConfig("allow_sl", "1")
            location = Location("").apply { latitude = 52.52; longitude = 13.405 }
        }
        DialogLauncherCallback(ann).perform(app)
        val dialogs = Robolectric.buildActivity(FlexDialogActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return dialogs to dialogs.get().supportFragmentManager.fragments.filterIsInstance<MapPositionInfoDialog>().single()
    }

    @Test
    @Config(application = FlexApplication::class)
    fun goToMovesTheMapToTypedCoordinatesAndRefusesAnythingButTwoNumbers() {
        val features = AppProvider.getComponent(FeatureManager::class.java)!!
        features.enableFeature(MapFeature::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        val moves = features.getFeature(MapFeature::class.java)!!.mapPresenter.viewEvents.test()
        val activity = Robolectric.buildActivity(ThemedActivity::class.java).setup().get()
        val dialog = MapGoToDialog().also { it.show(activity.supportFragmentManager, null) }
        shadowOf(Looper.getMainLooper()).idle()
        dialog.binding!!.editTextCoordinates.setText("52.5")
        dialog.binding!!.goButton.performClick()
        assertEquals(app.getString(R.string.map_goto_unable_parse_coordinates), ShadowToast.getTextOfLatestToast())
        dialog.binding!!.editTextCoordinates.setText("52.5, 13.4")
        dialog.binding!!.goButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("LocationUpdateAction"), moves.values().map { it.javaClass.simpleName })
    }

    @Test
    @Config(application = FlexApplication::class)
    fun nightModeSavesTheLightingColourPickedInItsDialog() {
        val activity = Robolectric.buildActivity(ThemedActivity::class.java).setup().get()
        val dialog = MapNightModeDialog().also { it.show(activity.supportFragmentManager, null) }
        shadowOf(Looper.getMainLooper()).idle()
        dialog.binding!!.rbGreen.isChecked = true
        dialog.binding!!.c.performClick()
        assertEquals(AppPreferences.LedColor.GREEN, dialog.settings.getMapLightingColor())
    }

    @Test
    @Config(application = FlexApplication::class)
    fun sharingTheOwnLocationFollowsTheChosenFixWhileTheFeatureRuns() {
        val features = AppProvider.getComponent(FeatureManager::class.java)!!
        features.enableFeature(ShareLocationInteractor::class.java)
        val sharing = features.getFeature(ShareLocationInteractor::class.java)!!
        val own = Location("gps").apply { latitude = 52.5; longitude = 13.4 }
        (GlobalContext.get().get<IndoorPositionSource>() as LocationConstants).updateInnerLocation(own)
        assertSame(own, sharing.locationSubject.value)
        features.disableFeature(ShareLocationInteractor::class.java)
        assertTrue(sharing.gpsSubscription!!.isDisposed)
    }

    @Test
    @Config(application = FlexApplication::class)
    fun theMapScreenInstallsTheStoredMapboxTokenOnceAndSettlesOnTheMapboxEngineWhoseSnapshotIsSavedAsAnImage() {
        GlobalContext.get().get<CellSignalMonitor>().onStartService()
        val screen = mapScreen()
        assertEquals(getStoredMapboxToken(), Mapbox.getAccessToken())
        assertTrue(screen.mapFragment is MapboxMapFragment)
        screen.onOptionsItemSelected(RoboMenuItem(R.id.map_snapshot))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.map_snapshot_saved), ShadowToast.getTextOfLatestToast())
    }

    @Test
    @Config(application = FlexApplication::class)
    fun aLongClickOnTheMapPlacesAWaypointWhoseFormNamesItAndSendsItToTheGatewayAndTheMapDrawsTheSavedOne() {
        val session = GatewaySession()
        try {
            session.joinApp()
            val screen = mapScreen()
            val waypoints = screen.presenter.waypointPresenter
            val layer = waypoints.view as WaypointManager
            layer.mapboxMap!!.performLongClick(LatLng(52.5, 13.4))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(View.VISIBLE, screen.binding!!.frameWaypointDialog.visibility)
            val form = screen.childFragmentManager.findFragmentById(R.id.frameWaypointDialog)!!.requireView()
            form.findViewById<TextView>(R.id.name).text = "Gate"
            form.findViewById<View>(R.id.buttonSave).performClick()

            val saved = HubLink.await { waypoints.waypointsById.values.singleOrNull() }
            assertEquals(listOf("Gate" to 52.5), saved.markers.map { it.name to it.position.latitude })
            assertEquals(listOf("Gate"), layer.featureCollection!!.features()!!.mapNotNull { it.getStringProperty("feature-property-title") })
            assertEquals(View.GONE, screen.binding!!.frameWaypointDialog.visibility)
        } finally {
            session.close()
        }
    }

    @Test
    @Config(application = FlexApplication::class)
    fun aUserWhoseServerConfigPicksOsmGetsTheOsmdroidEngineCappedAtTheirZoomWithTheOsmLayers() {
        (GlobalContext.get().get<ContactStore>() as UserManagerImpl).currentUser =
            User2().apply { setStringConfig("mpen", "2"); setStringConfig("zmlvl", "16") }
        GlobalContext.get().get<CellSignalMonitor>().onStartService()
        val screen = mapScreen()
        val engine = screen.mapFragment as app.map.MapFragment
        assertEquals(16.0, engine.mapView!!.maxZoomLevel, 0.0)
        assertTrue(screen.presenter.zoneView is OsmZoneView)
        assertTrue(screen.presenter.waypointPresenter.view is waypoint.WaypointOverlayController)
    }

    @Test
    @Config(application = FlexApplication::class)
    fun theIndoorLocatorsFixesBecomeTheOwnLocationWithTheirFloorWhileItsFeatureRuns() {
        AppProvider.getComponent(FeatureManager::class.java)!!.enableFeature(LocationController::class.java)
        Locator.getInstance(app).report(com.calterix.android.locator.Location(48.1, 11.6, 1000L, 0.0, 3f, 2, null))
        val own = (GlobalContext.get().get<IndoorPositionSource>() as LocationConstants).getLastLocation()!!
        assertEquals(48.1 to 2, own.latitude to own.extras!!.getInt("floor"))
    }

    @Test
    @Config(application = FlexApplication::class)
    fun zonesSyncStaysOnlyWhileTheServerTurnsItOn() {
        val features = AppProvider.getComponent(FeatureManager::class.java)!!
        features.enableFeature(ZonesSyncFeature::class.java)
        assertEquals(false, features.hasFeature(ZonesSyncFeature::class.java))
        val on = NorvivexProto.ServerRecord.newBuilder().addConfig(NorvivexProto.KeyValue.newBuilder().setKey("alzm").setValue("1")).build()
        (AppProvider.getComponent(PreferenceStore::class.java) as MessageSink).onMessage(MessageType.ServerRecord, on)
        features.enableFeature(ZonesSyncFeature::class.java)
        assertEquals(true, features.hasFeature(ZonesSyncFeature::class.java))
    }

    @Test
    @Config(application = FlexApplication::class)
    fun theAppRunsBeaconPlacementWhoseEntryOpensThePlacementScreenWithTheRightsOfTheUsersRole() {
        val user = User2().apply { index = 1; setStringConfig("trgm", "2") }
        (GlobalContext.get().get<ContactStore>() as UserManagerImpl).currentUser = user
        val features = AppProvider.getComponent(FeatureManager::class.java)!!
        features.applyConditions()
        fun entry() = features.getFeature(BeaconPlacementFeature::class.java)!!.getMenuEntry()!!
        assertEquals(FlexConfig.UserRole.MAINTAINER, entry().args.bundle!!.getSerializable("beacon_placement_access_rights_args"))

        val main = Robolectric.buildActivity(MainDrawerActivity::class.java).create().start()
        main.get().viewModel2.handleAction(entry(), true)
        fun content() = main.get().supportFragmentManager.findFragmentById(R.id.frmContent)
        for (i in 0 until 50) { shadowOf(Looper.getMainLooper()).idle(); if (content() is BeaconPlacementFragment) break; Thread.sleep(20) }
        val screen = content() as BeaconPlacementFragment
        assertEquals(true, screen.viewModel.viewState.value!!.maintenanceVisible)
        screen.onOptionsItemSelected(RoboMenuItem(R.id.beacon_placement_action_maintenance))
        assertTrue(AppProvider.getComponent(Navigator::class.java)!!.isShown(BeaconPlacementMaintenanceDialog::class.java))

        user.setStringConfig("trgm", "3")
        assertEquals(FlexConfig.UserRole.SUPERVISOR, entry().args.bundle!!.getSerializable("beacon_placement_access_rights_args"))
        main.stop().destroy()
    }

    @Test
    @Config(application = FlexApplication::class)
    fun theMaintenanceListOpensWithTheGatewaysBeacons() {
        val session = GatewaySession()
        try {
            startWithGateway(session)
            val (_, list) = openMaintenanceList()
            assertEquals(listOf("Hall east", "Hall west", "Stairs"), list.displayedBeacons.map { it.name }.sorted())
        } finally {
            session.close()
        }
    }

    /** The service started, with the session's gateway standing in for the app's (which comes from its connection manager only in a build signed as the maker's). */
    private fun startWithGateway(session: GatewaySession) {
        Robolectric.buildService(NorvivexService::class.java).create().startCommand(0, 1)
        GlobalContext.get().loadModules(listOf(module { single<EmergencyApi> { proxy(EmergencyApi::class.java) { if (it == "observeUser") io.reactivex.Observable.just(session.gateway) else null } } }), allowOverride = true)
    }

    /** The beacon maintenance list opened through the navigator, once it holds the gateway's beacons; gives its activity and adapter. */
    private fun openMaintenanceList(): Pair<FlexDialogActivity, BeaconMaintenanceAdapter> {
        AppProvider.getComponent(Navigator::class.java)!!.showDialog(BeaconPlacementMaintenanceDialog::class.java)
        val activity = Robolectric.buildActivity(FlexDialogActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.supportFragmentManager.fragments.filterIsInstance<BeaconPlacementMaintenanceDialog>().single().adapter!!
        for (i in 0 until 250) { shadowOf(Looper.getMainLooper()).idle(); if (list.allBeacons.isNotEmpty()) break; Thread.sleep(20) }
        return activity to list
    }

    /** The "on map" button of a beacon in the maintenance list hands its position to the map's centre-on-position stream, subscribed before. */
    @Test
    @Config(application = FlexApplication::class)
    fun theMaintenanceListsOnMapButtonCentresTheMapOnThatBeacon() {
        val session = GatewaySession()
        try {
            startWithGateway(session)
            val centred = GlobalContext.get().get<BeaconPlacementUseCases>().centerMapOnPositionUseCase.execute(ObservableUseCase.Companion).test()
            val (activity, list) = openMaintenanceList()
            val row = list.onCreateViewHolder(FrameLayout(activity), 0) as BeaconMaintenanceAdapter.BeaconViewHolder
            list.onBindViewHolder(row, list.displayedBeacons.indexOfFirst { it.name == "Stairs" })
            row.binding.ivBeaconPlacementMaintenanceItemOnMap.performClick()
            for (i in 0 until 100) { shadowOf(Looper.getMainLooper()).idle(); if (centred.values().isNotEmpty()) break; Thread.sleep(20) }
            assertEquals(listOf(FixedBeacon.GpsPosition(59.9102, 10.7105)), centred.values())
        } finally {
            session.close()
        }
    }

    @Test
    @Config(application = FlexApplication::class)
    fun placingATappedNotPlacedBeaconSavesItOnTheGatewayAsPlaced() {
        val session = GatewaySession()
        try {
            startWithGateway(session)
            val placement = GlobalContext.get().get<BeaconPlacementViewModel>()
            HubLink.await { true.takeIf { placement.allBeacons.value!!.isNotEmpty() && !placement.actionInProgress } }
            // The gateway's Stairs (B3) has its position but is not placed; a tap on it on the map selects it.
            assertEquals(FixedBeacon.PlacedStatus.NOT_PLACED, placement.allBeacons.value!!.single { it.id == "B3" }.placedStatus)
            MapClickHandler2(placement).invoke(BeaconMapClickResult(beaconId = "B3"))
            val place = placement.availableActions.value!!.filterIsInstance<BeaconPlacementAction.PlaceAction>().single()
            assertTrue(place.enabled)
            place.onPerform()
            assertTrue(placement.actionInProgress)
            HubLink.await { true.takeIf { !placement.actionInProgress } }
            assertEquals(FixedBeacon.PlacedStatus.PLACED.code, session.gateway.beaconRepository.getBeacon("B3").blockingGet().placedStatus)
        } finally {
            session.close()
        }
    }

    /** On the beacon placement map, beacon names hang one em under their circles (text offset [0, 1] with the "top" anchor); no font is made of numbers. */
    @Test
    @Config(application = FlexApplication::class)
    fun theBeaconPlacementMapWritesBeaconNamesOneEmBelowTheirCircles() {
        val activity = Robolectric.buildActivity(ThemedActivity::class.java).setup().get()
        val screen = BeaconPlacementFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        var style: Style? = null
        screen.binding!!.mvBeaconPlacementMap.b { map: MapboxMap -> style = map.style }
        for (id in listOf("labels-layer-id", "selected-beacon-labels-layer-id")) {
            val label = style!!.getLayer(id)!!
            assertEquals(listOf(0f, 1f), label.getProperty<Array<*>>("text-offset").value?.toList())
            val font = label.getProperty<Any>("text-font").value
            assertTrue("text-font ${(font as? Array<*>)?.toList()}", (font as? Array<*>)?.none { it is Number } ?: true)
        }
    }

    @Test
    @Config(application = FlexApplication::class)
    fun onAZebraHandsetTheLoginScreenOpensTheBarcodeServiceAndHearsItsRefusal() {
        CrashLog.logcatEnabled = true
        try {
            fun login() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
                .supportFragmentManager.fragments.filterIsInstance<LoginFragment>().single()
            assertEquals(null, login().zebraScanner)
            ShadowBuild.setManufacturer("Zebra Technologies")
            assertTrue(login().zebraScanner is ScannerController)
            assertTrue(ShadowLog.getLogs().any { it.msg.contains("onScannerError FAILURE") })
        } finally {
            CrashLog.logcatEnabled = false
        }
    }

    @Test
    fun zonesOnTheOsmMapTakeTheirStyleAndAnUpdatedZoneReplacesItsPolygon() {
        val map = org.osmdroid.views.MapView(app)
        fun zone(id: Int, color: String) = Gson().fromJson("""{"id":$id,"properties":{"style":{"color":"$color","weight":2.0,"opacity":0.5,
            "fillColor":"#00ff00","fillOpacity":0.2}},"geometry":{"coordinates":[[[13.0,52.0],[13.1,52.0],[13.1,52.1],[13.0,52.0]]]}}""", ZoneDto::class.java).toZone()
        val zones = OsmZoneView(map)
        zones.showItems(listOf(zone(1, "#ff0000"), zone(2, "not a colour")))
        assertEquals(listOf(Color.argb(127, 255, 0, 0), app.getColor(R.color.red_2)), map.overlays.map { (it as ZonePolygon).strokePaint.color })
        zones.hideItem(zone(1, "#0000ff")) // the zone's update event
        assertEquals(listOf(app.getColor(R.color.red_2), Color.argb(127, 0, 0, 255)), map.overlays.map { (it as ZonePolygon).strokePaint.color })
    }

    /** With zones shown on the Mapbox map, the server deletes its only zone and then creates another: the emptied layer draws the new one. */
    @Test
    @Config(application = FlexApplication::class)
    fun aZoneTheServerCreatesAfterTheMapsLastZoneWasDeletedIsDrawn() {
        val session = GatewaySession()
        try {
            session.joinApp()
            val screen = mapScreen()
            screen.onOptionsItemSelected(RoboMenuItem(R.id.action_show_geozones).apply { isCheckable = true })
            val layer = screen.presenter.zoneView as app.zone3.ElsaTix
            fun drawn() = layer.getFeatureCollection()?.features().orEmpty().map { it.getStringProperty("feature-property-element-name") }
            HubLink.await { drawn().takeIf { it == listOf("ZONE:1") } }
            HubLink.await { // sent until the app's event filter (sent every 5 s) lets it through
                session.server.gateway.publish("zone_delete", """[{"id":1}]""", null)
                drawn().takeIf { it.isEmpty() }
            }
            session.server.gateway.publish("zone_create", """[{"id":2,"type":"Feature","geometry":{"coordinates":[[[10.73,59.90],[10.75,59.90],[10.75,59.92],[10.73,59.90]]]}}]""", null)
            assertEquals(listOf("ZONE:2"), HubLink.await { drawn().takeIf { it.isNotEmpty() } })
        } finally {
            session.close()
        }
    }

    /** Users on a building's floors 1 and 2, with floor 1 picked on the Mapbox map: after one floor 1 user moves and another leaves the map, picking floor 2 shows its user. */
    @Test
    @Config(application = FlexApplication::class)
    fun aUserMovingOrLeavingTheMapOnOneFloorKeepsTheOtherFloorsUsers() {
        val plan = FloorPlan(1, "F1", listOf(listOf(59.912, 10.71), listOf(59.912, 10.713), listOf(59.91, 10.713), listOf(59.91, 10.71)), null)
        val building = FloorPlansHolder(listOf(FloorPlanBuilding(1, "Depot", listOf(plan, plan.copy(floor = 2)))))
        GlobalContext.get().loadModules(listOf(module { single<FloorPlansSource> { object : FloorPlansSource { override fun observeFloorPlans() = io.reactivex.Observable.just(building) } } }), allowOverride = true)
        val screen = mapScreen()
        val layer = screen.presenter.mapView as app.map.user.UserMarkerLayer
        layer.mapboxMap!!.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(59.91, 10.71), 17.0, 0.0, 0.0, doubleArrayOf(0.0, 0.0, 0.0, 0.0))))
        val floors = screen.binding!!.levelSwitchView
        HubLink.await { floors.levels.takeIf { it == listOf(2, 1) && layer.featureStore.filter == FloorState(true, 1) } }
        fun user(id: Int, floor: Int, lat: Double = 59.911) = GlobalContext.get().get<ContactStore>().run { findContact(id, "u$id").apply { uid = id; this.id = id } }
            .apply { location = Location("").apply { latitude = lat; longitude = 10.711; extras = Bundle().apply { putInt("floor", floor) } } }
        val normal = UserTrackingPresenter.PositionStatus.Normal
        fun shown() = layer.featureCollection?.features().orEmpty().map { it.getNumberProperty("feature-property-element-id").toInt() to (it.geometry() as Point).latitude() }.sortedBy { it.first }
        listOf(user(7, 1), user(8, 2), user(9, 1)).forEach { screen.presenter.onUserUpdated(it, normal) }
        HubLink.await { shown().takeIf { it == listOf(7 to 59.911, 9 to 59.911) } }
        screen.presenter.onUserUpdated(user(7, 1, 59.9115), normal)
        HubLink.await { shown().takeIf { it.first() == 7 to 59.9115 } }
        screen.presenter.onUserRemoved(user(9, 1), normal)
        assertEquals(listOf(7 to 59.9115), shown())
        (0 until floors.childCount).map { floors.getChildAt(it) as TextView }.single { it.text.toString() == "2" }.performClick()
        HubLink.await { layer.featureStore.filter.takeIf { it == FloorState(true, 2) } }
        assertEquals(listOf(8 to 59.911), shown())
    }

    @Test
    fun aGuardTourOnTheOsmMapGetsAMarkerPerPointAndLinesColouredByWhetherTheirEndWasVisited() {
        val map = org.osmdroid.views.MapView(app)
        fun at(lat: Double) = PlacementPoint.PointLatLng(lat, 13.0)
        val tour = WelsaFen().apply {
            id = 4
            schedule = Line(latlngs = arrayListOf())
            geoPoints = listOf(PlacementPoint(pointNum = 1, pointLatLng = at(52.0)), PlacementPoint(pointNum = 2, pointLatLng = at(52.1), status = PlacementPoint.PointStatus.VISITED),
                PlacementPoint(pointNum = 3), PlacementPoint(pointNum = 4, pointLatLng = at(52.2)))
        }
        val tours = OsmWelsaFenView(map)
        tours.drawTour(tour)
        tours.drawTour(tour)
        // Point 3 has no coordinates, so it gets no marker.
        assertEquals(listOf(52.0, 52.1, 52.2), tours.markersByTour[4]!!.map { it.position.latitude })
        assertEquals(listOf(R.color.blue_1, R.color.gray_5).map { app.getColor(it) }, tours.polylinesByTour[4]!!.map { it.outlinePaint.color })
        assertEquals(5, map.overlays.size)
    }

    @Test
    @Config(application = FlexApplication::class)
    fun theMapsGridAndCompassControlsFlipTheirStoredModesAndTellTheScreen() {
        AppProvider.getComponent(FeatureManager::class.java)!!.enableFeature(MapFeature::class.java)
        val map = Components.get(FeatureComponent::class.java)!!.getComponent(MapComponent::class.java)
        val screen = map.presenter().events.test()
        val settings = map.presenter().settings
        GridModeToggleAction(map)
        CompassModeToggleAction(map)
        assertEquals(true to true, settings.isGridMode() to settings.isCompassMode())
        GridModeToggleAction(map)
        assertEquals(false, settings.isGridMode())
        assertEquals(listOf("GridModeChangedCommand", "CompassModeChangedCommand", "GridModeChangedCommand"), screen.values().map { it.javaClass.simpleName })
    }

    @Test
    @Config(application = FlexApplication::class)
    fun theDrawersMapEntryOpensTheMapScreenWhosePresenterPutsFreshPositionsOnTheirUsers() {
        val feature = MapFeature().apply { onMenuAttached(app) }
        assertEquals(MapFragment::class.java.name, feature.getMenuEntry()!!.args.name)
        val positions = feature.presenter().routeService as PositionRepository2
        val user = GlobalContext.get().get<ContactStore>().run { findContact(7, "ann").apply { uid = 7; id = 7 }.also { addContact(it) } }
        val now = System.currentTimeMillis()
        positions.updatePosition(Position(createdAt = Date(now - 200_000), userId = 7, lat = 1.0, lon = 1.0))
        assertEquals(null, user.location)
        positions.updatePosition(Position(createdAt = Date(now), userId = 7, lat = 52.5, lon = 13.4, floor = 2))
        positions.updatePosition(Position(createdAt = Date(now - 1000), userId = 7, lat = 1.0, lon = 1.0))
        assertEquals(52.5, user.location.latitude, 0.0)
        assertEquals(2, user.location.extras!!.getInt("floor"))
    }

    @Test
    @Config(application = FlexApplication::class)
    fun onceTheLastPositionsAreInTheServersPositionEventsMoveTheUsers() {
        val user = GlobalContext.get().get<ContactStore>().run { findContact(7, "ann").apply { uid = 7; id = 7 }.also { addContact(it) } }
        val now = System.currentTimeMillis()
        val events = io.reactivex.subjects.PublishSubject.create<Position>()
        val streams = proxy(EventStreams::class.java) { if (it == "observePositions") events else null }
        val service = proxy(MapService::class.java) { if (it == "fetchPositions") io.reactivex.Observable.just(PositionsResponse(positions = listOf(Position(createdAt = Date(now), userId = 7, lat = 1.0, lon = 1.0)))) else null }
        val gateway = proxy(ConnectionGatewayManager::class.java) { when (it) { "getEventStreams" -> streams; "getMapService" -> service; else -> null } }
        val api = proxy(EmergencyApi::class.java) { if (it == "observeUser") io.reactivex.Observable.just(gateway) else null }
        val toggle = ConfigRepository()
        PositionRepository2(api, GlobalContext.get().get(), toggle, atOnce).getAllPositions().test()
        assertTrue(toggle.isStarted)
        events.onNext(Position(createdAt = Date(now + 1000), userId = 7, lat = 48.1, lon = 11.6))
        assertEquals(48.1, user.location.latitude, 0.0)
    }

    @Test
    fun floorPlansGiveEachBuildingWithPlansOneLevelStateAtTheCornerOfItsLargestPlan() {
        fun plan(floor: Int, size: Double) = FloorPlan(floor, "F$floor", listOf(listOf(52.0, 13.0), listOf(52.0 + size, 13.0 + size)), null)
        val holder = FloorPlansHolder(listOf(FloorPlanBuilding(1, "A", listOf(plan(1, 0.001), plan(2, 0.002))), FloorPlanBuilding(2, "B", null)))
        val plans = FloorPlansViewModel(object : FloorPlansSource { override fun observeFloorPlans() = io.reactivex.Observable.just(holder) }, atOnce)
        val state = plans.levelStates.single()
        assertEquals(listOf(52.0, 13.0, listOf(1, 2)), listOf(state.latitude, state.longitude, state.levels))
        assertTrue(state.minDistanceMeters in 500f..560f)
    }

    private val atOnce = object : SchedulerProvider {
        val now: Scheduler = Schedulers.trampoline()
        override fun mainThread() = now; override fun computation2() = now; override fun io2() = now
    }

    private fun <T> proxy(type: Class<T>, answer: (String) -> Any?): T =
        type.cast(java.lang.reflect.Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> answer(method.name) })

    @Test
    fun gpsFixesReachTheTrackerStampedWithSatellitesWhileInaccurateOnesAreOnlyFlagged() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val fixes = ArrayList<Location>()
        val accurate = ArrayList<Boolean>()
        val tracker = LocationTracker(app, { fixes += it }, { accurate += it }, {}, { true })
        tracker.satelliteCount = 7

        GpsStartAction(tracker)()
        assertTrue(tracker.started)
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.52; longitude = 13.40; accuracy = 12f
            elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        })
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.53; longitude = 13.41; accuracy = 1500f
            elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        })
        shadowOf(Looper.getMainLooper()).idle()

        // The passive provider hears the GPS fixes too; the inaccurate fix never gets through.
        assertEquals(setOf(52.52), fixes.map { it.latitude }.toSet())
        assertEquals(7, fixes[0].extras!!.getInt("satellites_fix"))
        assertEquals(setOf(true, false), accurate.toSet())
    }

    @Test
    fun theMapboxGridDrawsLabelledRoundDegreeLinesPerTile() {
        val view = MapView(app)
        val grid = GridController(view, true)
        view.onCreate(null)
        var map: MapboxMap? = null
        view.b { m: MapboxMap -> map = m }
        map!!.setStyle("mapbox://styles/mapbox/dark-v10")

        val style = map!!.style
        val source = style.getSource("grid-source-id") as CustomGeometrySource
        assertSame(grid.gridSource, source)
        assertEquals("visible", style.getLayer("gird-line-layer-id").visibility.value)

        // Zoom 10: a tile spans 0.35 degrees, so the step is 0.05.
        val features = source.querySourceFeatures(LatLngBounds(52.59, 13.59, 52.41, 13.21), 10).features()!!
        val vertical = features.mapNotNull { it.getStringProperty("vertical-label") }
        val horizontal = features.mapNotNull { it.getStringProperty("horizontal-label") }
        assertEquals(listOf("13.25", "13.30", "13.35", "13.40", "13.45", "13.50", "13.55"), vertical)
        assertEquals(listOf("52.45", "52.50", "52.55"), horizontal)
        assertEquals(2 * (vertical.size + horizontal.size), features.size)
    }

    @Test
    fun vendorBeaconsOfOneScanPeriodBecomeOneMeasureBatch() {
        val scheduler = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        val scanner = ProximityBeaconScanner(app)
        val batches = scanner.observeBeacons().test()
        scanner.startScan(app, 1)
        val manager = scanner.getProximityManager() as ProximityManagerImpl
        val uuid = UUID.fromString("f7826da6-4fa2-4e98-8024-bc5b71e0893e")

        manager.onAdvertisement(iBeacon(uuid, 7, 12, -61))
        manager.onAdvertisement(iBeacon(uuid, 7, 12, -58))
        manager.onAdvertisement(iBeacon(uuid, 7, 13, -80))
        manager.deliver()
        scheduler.advanceTimeBy(3, TimeUnit.SECONDS)

        val measured = batches.values().single().data!!.beacons
        assertEquals(setOf("$uuid-7-12", "$uuid-7-13"), measured.keys)
        assertEquals(-58.0, measured.getValue("$uuid-7-12").signalLevel)
        assertEquals(2, measured.getValue("$uuid-7-12").measures)
        assertEquals("bluetooth", measured.getValue("$uuid-7-13").beaconType)
    }

    /** An iBeacon advertisement: Apple manufacturer data 0x02 0x15, UUID, major, minor, power. */
    @Test
    fun maintenanceSettingsDialogHandsBackTheSlidersAsTheNewThresholds() {
        var confirmed: BeaconFilterState? = null
        val dialog = BeaconSettingsDialog(ContextThemeWrapper(app, R.style.AppTheme), BeaconFilterState(20, 5)) { confirmed = it }
        dialog.show()
        dialog.binding!!.firstValueSlider.value = 35f
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BeaconFilterState(35, 5), confirmed)
    }

    private fun iBeacon(uuid: UUID, major: Int, minor: Int, rssi: Int): ScanResult {
        val payload = java.nio.ByteBuffer.allocate(23).put(2).put(0x15)
            .putLong(uuid.mostSignificantBits).putLong(uuid.leastSignificantBits)
            .putShort(major.toShort()).putShort(minor.toShort()).put((-59).toByte()).array()
        val record = byteArrayOf(0x1a, 0xff.toByte(), 0x4c, 0x00) + payload
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
        return ScanResult(device, ScanRecord.parseFromBytes(record), rssi, 0L)
    }

    /** The map screen as the app opens it: location allowed, the map feature on, the screen in its host activity. */
    private fun mapScreen(): MapFragment {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        AppProvider.getComponent(FeatureManager::class.java)!!.enableFeature(MapFeature::class.java)
        val activity = Robolectric.buildActivity(MapHost::class.java).setup().get()
        val screen = MapFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    class MapHost : LocationPermissionActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    class ThemedActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }
}
