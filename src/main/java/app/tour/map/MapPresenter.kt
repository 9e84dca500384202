/*
 * Drives one map screen for three map providers (Mapbox, OSM and Google). attachView builds the
 * provider's layers and subscribes to user, zone, guard tour, config and PTT streams. It also
 * subscribes to viewEvents and runs each queued action against the attached MapFragment. Most
 * other methods change the view only by queuing actions on viewEvents or by calling the layers
 * held in fields. State shared by all methods, such as currentUser, userLocation, selectedUser,
 * navigationMode and followMode, decides what gets centered and whether user interaction is on.
 * emitView, when given a MapActions, clears the subscriptions and layer state that attachView set
 * up.
 */
package app.tour.map

import app.contacts.selected
import android.annotation.SuppressLint
import android.location.Location
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.feature.SelectionActionMode
import app.feature.ServiceCallbacks
import app.contacts.ContactStore
import app.core.LifecyclePresenter
import app.features2.FeatureManager
import filetransfer.FileTransferApi
import app.floorplan.map.LevelFilter
import app.floorplan.map.getMapboxAccessToken
import app.floorplan.map.getStoredMapboxToken
import app.gateway.AppStateStore
import app.gateway.GatewayHelper
import app.googlepoints.GoogleLocationMarkerLayer
import app.googletours.GoogleWelsaFenView
import app.googleusers.GoogleUserMarkers
import app.googlewaypoints.GoogleWaypointController
import app.googlezones.GoogleZoneView
import app.belranex.WelsaFenPointsView
import app.calterix.LocationFeature
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.map8.GeoJsonOverlayLayer
import app.map8.GridController
import app.mapbox.MapboxLocationMarkerLayer
import app.zalleno.WelsaFenLayer
import app.mapboxusers.MapboxUserMarkers
import app.waypoint2.WaypointManager
import app.mapboxzones.MapboxZoneView
import app.map7.BaseMapController
import app.mapview.LevelFilterTarget
import app.map7.LocationMarkerHandler
import app.map7.MapActions
import app.map7.MapFragment
import app.map7.MapViewProvider
import app.model.User
import app.model.getMapEngine
import app.model.getMapMaxZoom
import app.model.hasLocalMapTiles
import app.model.hasMapEngine
import app.model.hasMapMaxZoom
import app.model.isLocalMapTilesEnabled
import app.model.isSlAllowed
import app.navigation.NavigationOverlay
import app.osmpoints.OsmLocationMarkerLayer
import app.osmtours.OsmWelsaFenView
import app.map.users.InvalidateAction
import app.map.users.OverlayAttachAction
import app.osmusers.OverlayDetachAction
import app.osmusers.RedrawErrorLogger
import app.map.users.UsersDrawer
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import waypoint.WaypointOverlayController
import app.osmzones.OsmZoneView
import app.overlay.MapOverlayUseCase
import position.PositionRepository
import app.ptt.PttManagerImpl
import app.ptt.PttState
import app.ptt.SessionListener
import map.presenter.MapState
import app.route.TickLocationMapper
import map.presenter.UnbindViewLabel
import app.ptt5.StaticTextItem
import app.tracking.DelayedRefreshTask
import app.tracking.EmergencyErrorLogger
import app.tracking.EmergencyEventHandler
import app.tracking.PeriodicRefreshHandler
import app.tracking.PositionErrorLogger
import app.tracking.PositionUpdateHandler
import app.tracking.RefreshAllHandler
import app.tracking.ResubscribeHandler
import app.tracking.TrackingListener
import app.tracking.UserErrorLogger
import app.tracking.UserListValues
import app.tracking.UserMarkers
import app.tracking.UserTrackingPresenter
import app.usecase.UseCaseParams
import app.waypoint.ErrorReporter
import app.waypoint.RemoveIndicesHandler
import app.waypoint.ThrowableLogger
import app.waypoint.ResultWaypointsSelector
import app.waypoint.RouteDurationMapper
import app.waypoint.RouteIdMapper
import app.waypoint.RouteLengthMapper
import app.waypoint.WaypointIdsMapper
import app.waypoint.WaypointPresenter
import app.waypoint.WaypointsReplaceAction
import app.waypoint.WaypointsUpdateAction
import items.ItemListView
import com.google.android.gms.maps.MapView
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.FlexConfig
import app.connection2.AppProvider
import java.util.concurrent.TimeUnit

/**
 * Passes itself to WaypointPresenter, MapState and UserTrackingPresenter. The TrackingListener
 * callbacks at the end forward each user update to mapView.
 */
class MapPresenter(val gatewayHelper: GatewayHelper) :
    TrackingListener, koin.KoinComponent,
    LifecyclePresenter() {

    /**
     * Only the Mapbox branch of attachView creates it, so it stays null on OSM and Google, and
     * gridController returns null there as well.
     */
    var welsaFenService: GridController? = null
    /** The position info dialog open over the map (it sets itself while started); other map dialogs dismiss it first. */
    var infoWindow: androidx.fragment.app.DialogFragment? = null
    /**
     * Set only for Mapbox. The overlay from mapOverlayUseCase is applied through a safe call, so
     * on other providers it is dropped.
     */
    var routeNavigator: GeoJsonOverlayLayer? = null
    /**
     * The last location centered from arguments. clearSelection resets it, and the actorId branch
     * of applyArguments only centers when it is still null.
     */
    var userLocation: Location? = null
    /**
     * True once a zone fetch has delivered items. setZoneTracking(false) resets it.
     */
    var zonesLoaded = false
    /**
     * The property's generated setter would have the same JVM signature as
     * setTrackingEnabled(Boolean), so it gets another JVM name to avoid the clash.
     */
    @set:JvmName("trackingEnabledValue")
    var trackingEnabled = false
    /**
     * Set after a guard tour snapshot is shown. toggleWelsaFen(false) clears it.
     */
    var welsaFenLoaded = false
    /**
     * Both colors stay 0 until attachView resolves them, which it does only when the view's
     * context has resources.
     */
    var primaryColor: Int = 0
    var secondaryColor: Int = 0
    var userListLoaded = false
    /**
     * The contact picked through an actorId argument. clearSelection resets it, and
     * toggleNavigationMode centers on its location.
     */
    var currentUser: User? = null
    /**
     * Flipped only by toggleNavigationMode and pushed to welsaFenTracker, routeTracker.mapView and
     * mapView. A map engine change from config sets it back to false without pushing.
     */
    var navigationMode = false
    /**
     * The contact tapped on the map. It is applied to the view through toggleFollowMode.
     */
    var selectedUser: User? = null
    /**
     * Combined with navigationMode in isFollowSelected.
     */
    var followMode = false
    /**
     * Set in attachView when the hosting activity implements ServiceCallbacks, and nulled in
     * emitView.
     */
    var actionModeCallback: ServiceCallbacks? = null
    var selectionActionMode: SelectionActionMode? = null
    /**
     * The live zone event subscription. setZoneTracking reads its disposed state so that it never
     * opens a second one.
     */
    var zoneDisposable: Disposable? = null
    /**
     * Set to true only at the end of attachView and back to false in emitView, so applyArguments
     * runs while it is still false.
     */
    var viewAttached: Boolean = false
    /**
     * The provider-specific user marker layer. On OSM it stays null when the context or the pin
     * drawable is missing.
     */
    var mapView: UserMarkers? = null
    /**
     * The active LocationFollower. It is replaced when the follow config changes and unregistered
     * in emitView.
     */
    var followSubscriptionTimer: LocationFollower? = null
    var welsaFenView: WelsaFenPointsView? = null
    var zoneView: ItemListView? = null
    var pointView: LocationMarkerHandler? = null

    /**
     * Resolved from Koin on first use. routeTracker's initializer reads userService.selected, so
     * resolution happens while the presenter is being built.
     */
    val userService: ContactStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<ContactStore>()
    }
    val settingsService: FeatureManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<FeatureManager>()
    }
    /**
     * mapPresenterDelegate's initializer passes it on, so it is also resolved at construction.
     */
    val routeService: PositionRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<PositionRepository>()
    }
    /**
     * setTrackingEnabled fills this presenter's disposables, and emitView forwards to it.
     */
    val welsaFenTracker = WaypointPresenter(this, gatewayHelper)
    /**
     * Its mapView is given a NavigationOverlay only on OSM. It is null on the other providers, so
     * the setFollowing calls made on it do nothing there.
     */
    val routeTracker = MapState(this, userService.selected)
    /**
     * Owns the positions repository and the periodic refreshes that attachView binds to the view.
     */
    val mapPresenterDelegate = UserTrackingPresenter(this, routeService)

    /** The users' positions as the map shows them, updated while subscribed. */
    val positionsSource get() = mapPresenterDelegate.positionsRepo.getAllPositions()
    /**
     * attachView subscribes to this and runs each lambda on the MapFragment. A queued action
     * therefore runs against whichever view is attached when it is delivered, not when it is
     * queued.
     */
    val viewEvents = lq.b_2<(MapActions) -> Unit>()
    /**
     * While a view is attached, each value is forwarded to view::waypointDialogVisible.
     */
    val booleanEvents: lq.a_2<Boolean> = lq.a_2.c(false)
    val preferences = AppPreferences(AppProvider.getAppContext())
    /**
     * The !! throws if the component is not registered. mapOverlayUseCase's initializer reads
     * this, so the lookup happens at construction.
     */
    val fileTransferApi: FileTransferApi by lazy {
        AppProvider.getComponent(FileTransferApi::class.java)!!
    }
    /**
     * Registered with AppProvider in attachView and unregistered in emitView.
     */
    val pttListener = MapSessionListener(this)
    val mapOverlayUseCase = MapOverlayUseCase(fileTransferApi)
    val appStateStore = AppStateStore()
    var nightModeEvents: lq.a_2<Boolean> = lq.a_2.c(false)
    /**
     * Holds the live guard tour event subscription. It is cleared before every re-subscribe and
     * whenever guard tours are turned off.
     */
    var welsaFenDisposables = pp.a_2()
    /**
     * Every subscription tied to the attached view ends up here. emitView clears it, which also
     * detaches the OSM users overlay through doFinally.
     */
    val viewDisposables = pp.a_2()
    val settings = com.norvivex.flex.FlexSettings(AppProvider.getAppContext())

    /** The names the map's actions and the waypoint screens read these members under. */
    val waypointPresenter get() = welsaFenTracker
    val gridController get() = welsaFenService
    val events get() = viewEvents

    /** Marker options the map menu toggles. */
    class MarkerManager {
        var groupUsers = false
    }
    val markerManager = MarkerManager()
    /**
     * The presenter keeps its own flag, separate from markerManager.groupUsers.
     */
    var groupUsers = false
    /** Asks for a fresh load of all user positions, for example after the grouping changed. */
    val refreshRequests: lq.b_2<Boolean> = lq.b_2()

    /** Centers the map on the talking user's location while a PTT session is granted, at most once per interval. */
    inner class LocationFollower(val intervalMillis: Long) : SessionListener, events.AppObserver {
        // Updated only when the view runs the queued action, so without an attached view the
        // throttle never advances. Example: with an interval of 5000 ms and a last update at 10000
        // ms, a state arriving at 14000 ms is ignored (4000 ≤ 5000), while one at 15001 ms passes.
        var lastUpdateMillis: Long = 0

        init {
            // Registers itself on creation. Whoever replaces it must unregister the old instance
            // first, as attachView's follow config subscription and emitView do.
            AppProvider.registerObserver(this)
        }

        override fun onStateChanged(state: PttState) {
            if (System.currentTimeMillis() - lastUpdateMillis <= intervalMillis) {
                return
            }
            if (state != null) {
                val manager = state
                val grantedUser = manager.grantedUser
                if (grantedUser != null) {
                    // A granted user without a location ends the check without centering the map.
                    val location = grantedUser.location ?: return
                    // The map is centered only when the session's granted state is 2.
                    if (manager.granted == 2) {
                        viewEvents.onNext {
                            it.setCurrentLocation(location)
                            lastUpdateMillis = System.currentTimeMillis()
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads an optional "floor" int from the location's extras. Example: extras with floor=2 lead
     * to setMapStyle(2), while missing extras or a missing "floor" key leave the style unchanged.
     */
    fun applyFloor(view: MapActions, location: Location) {
        val floor = location.extras?.takeIf { it.containsKey("floor") }?.getInt("floor")
        if (floor != null) {
            view.setMapStyle(floor)
        }
    }

    /**
     * When enabled is true, it shows one snapshot of guard tour points and then re-subscribes so
     * that every guard tour event shows tasks from a fresh snapshot. When false, it drops that
     * subscription, clears the layer and resets welsaFenLoaded. function runs only after the
     * snapshot's points are shown and the flag is set.
     */
    fun toggleWelsaFen(
        enabled: Boolean,
        function: (() -> Unit)?
    ) {
        when (enabled) {
            true -> {
                // This is a one-shot read of the current state. Errors fall back to
                // WelsaFenFallback and are retried through WelsaFenRetryDelay.
                appStateStore.observeState().take(1L)
                    .map { it.welsaFenState }
                    .map { it.welsaFenMap.values }
                    .doOnError(Throwable::printStackTrace)
                    .onErrorResumeNext(NoOpSubscriber.zero)
                    .observeOn(op.a_2.a())
                    .doOnNext {
                        // Points are shown before the flag is set and before the callback runs, so
                        // the callback sees them on the map already.
                        welsaFenView?.showPoints(it)
                    }
                    .doOnNext {
                        welsaFenLoaded = true
                    }
                    .doOnNext {
                        function?.invoke()
                    }
                    .doOnError(Throwable::printStackTrace)
                    .retryWhen { errors ->
                        errors.flatMap(RetryAfterDelay)
                    }
                    .subscribe()

                // Clearing here keeps repeated enables from stacking event subscriptions.
                welsaFenDisposables.clear()

                // Each user emission switches to that user's event streams, and each event
                // re-reads one state snapshot. With switchMap, a newer event replaces a snapshot
                // read that is still pending.
                uo.a_2.a(welsaFenDisposables, gatewayHelper.observeUser()
                    .map { it.getEventStreams() }
                    .switchMap { it.observePelleTia() }
                    .switchMap {
                        appStateStore.observeState().take(1L)
                            .map { it.welsaFenState }
                            .map(WelsaFenValues)
                    }
                    .observeOn(op.a_2.a())
                    .subscribe({
                        welsaFenView?.showTasks(it)
                    }, { SilentCrashHandler(it) }))
            }

            false -> {
                welsaFenDisposables.clear()
                welsaFenView?.clear()
                welsaFenLoaded = false
            }
        }
    }

    /**
     * Only layers that implement LevelFilterTarget receive the filter; mapView and pointView are
     * both checked.
     */
    fun applyLevelFilter(levelFilter: LevelFilter) {
        (mapView as? LevelFilterTarget)?.onStateChanged(levelFilter)
        (pointView as? LevelFilterTarget)?.onStateChanged(levelFilter)
    }

    /**
     * Handles one request carried by a Bundle. Only the first matching key is acted on, and a
     * bundle with none of the keys centers on the selected user.
     */
    fun applyArguments(b: Bundle) {
        AppLogger.verbose { "setMapCenter: mUser=${currentUser}, location=${userLocation}, bundle=${b}" }

        when {
            // Only the first matching key is handled. "marker" wins over "actorId", which wins
            // over "welsaFen".
            b.containsKey("marker") -> {
                // The whole bundle becomes the location's extras so that applyFloor can read a
                // "floor" key from it. Example: {marker=3, lat=48.1, lon=11.5, floor=2} stores the
                // location, passes 3 to showLocationMarker, centers the view there and sets map
                // style 2.
                val location =
                        Location("")
                            .apply {
                                latitude = b.getDouble("lat")
                                longitude = b.getDouble("lon")
                                extras = b
                            }
                userLocation = location
                pointView?.showLocationMarker(location, b.getInt("marker"))
                viewEvents.onNext {
                    it.setCurrentLocation(location)
                    applyFloor(it, location)
                }
            }

            b.containsKey("actorId") -> {
                // A missing actorId reads as -1, and such a bundle does nothing.
                val actorId = b.getInt("actorId", -1)
                if (actorId != -1) {
                    currentUser = userService.getContact(actorId)
                    AppLogger.verbose(MapStateLogMessage(this))
                    // The toggle runs only while navigation mode is on, so here it always switches
                    // navigation mode off.
                    if (navigationMode) toggleNavigationMode(false)
                    val user = currentUser
                    // Centers only if the contact allows it (isSlAllowed), has a location, and no
                    // location was set earlier.
                    if (user != null && user.location != null && user.isSlAllowed && userLocation == null) {
                        val location = user.location
                        if (location != null) {
                            userLocation = location
                            viewEvents.onNext(LocationCenterAction(location, this))
                        }
                    }
                }
            }

            b.containsKey("welsaFen") -> {
                // An id missing from the bundle reaches ProgressNotifier as -1.
                val welsaFenId = b.getInt("welsaFen", -1)
                if (welsaFenView != null) {
                    // Disabling first drops the old guard tour subscriptions. Re-enabling then
                    // runs the focus action after a fresh state snapshot is shown. Before
                    // attachView creates welsaFenView, nothing happens.
                    toggleWelsaFen(false, null)
                    toggleWelsaFen(true) { ProgressNotifier(this, welsaFenId)() }
                }
            }

            else -> {
                // Used when the bundle has none of the handled keys.
                centerCurrentUser()
            }
        }
    }

    /**
     * true opens three waypoint streams, each with its own observeUser subscription, whose results
     * replace, update or remove waypoints on welsaFenTracker. isActive keeps a second true from
     * subscribing again. false closes the streams and clears the waypoint view.
     */
    fun setTrackingEnabled(enabled: Boolean) {
        trackingEnabled = enabled
        when (enabled) {
            true -> {
                if (!welsaFenTracker.isActive) {
                    welsaFenTracker.disposables.clear()
                    // Route ids lead to the selected waypoint list, which replaces the presenter's
                    // waypoints.
                    uo.a_2.a(welsaFenTracker.disposables, welsaFenTracker.gatewayHelper
                        .observeUser()
                        .subscribeOn(kq.RxJavaSchedulers.c)
                        .flatMap(RouteIdMapper)
                        .map(ResultWaypointsSelector)
                        .observeOn(op.a_2.a())
                        .subscribe(
                            WaypointsReplaceAction(welsaFenTracker),
                            ThrowableLogger
                        )
                    )
                    // Route durations are handed to WaypointsUpdateAction.
                    uo.a_2.a(welsaFenTracker.disposables, welsaFenTracker.gatewayHelper
                        .observeUser()
                        .subscribeOn(kq.RxJavaSchedulers.c)
                        .flatMap(RouteDurationMapper)
                        .observeOn(op.a_2.a())
                        .subscribe(
                            WaypointsUpdateAction(welsaFenTracker),
                            ErrorReporter
                        )
                    )
                    // Route lengths are mapped to waypoint ids, which RemoveIndicesHandler takes
                    // out.
                    uo.a_2.a(welsaFenTracker.disposables, welsaFenTracker.gatewayHelper
                        .observeUser()
                        .subscribeOn(kq.RxJavaSchedulers.c)
                        .flatMap(RouteLengthMapper)
                        .map(WaypointIdsMapper)
                        .observeOn(op.a_2.a())
                        .subscribe(
                            RemoveIndicesHandler(welsaFenTracker),
                            ErrorReporter
                        )
                    )

                    // Set only after all three subscriptions are in the disposables, so a later
                    // false clears every one of them.
                    welsaFenTracker.isActive = true
                }
            }

            false -> {
                welsaFenTracker.isActive = false
                welsaFenTracker.disposables.clear()
                welsaFenTracker.view?.clear()
            }
        }
    }

    fun setZoneTracking(enabled: Boolean) {
        // Read before either branch so that enabling never starts a second live subscription next
        // to a running one.
        val zonesSubscribed = !(zoneDisposable == null || zoneDisposable!!.isDisposed)
        when (enabled) {
            false -> {
                zoneDisposable?.dispose()
                zoneView?.clear()
                zonesLoaded = false
            }

            true -> {
                // Runs on every enable: it takes the first user's map service, fetches the zones,
                // shows them and sets zonesLoaded. On error, the retry timing comes from
                // RetryAfterDelayAlt.
                gatewayHelper.observeUser().take(1L).map { it.getMapService() }
                    .switchMap { it.fetchZones() }
                    .observeOn(op.a_2.a())
                    .doOnNext {
                        zoneView?.showItems(it)
                    }
                    .doOnNext {
                        zonesLoaded = true
                    }
                    .doOnError(Throwable::printStackTrace)
                    .retryWhen {
                        it.flatMap(RetryAfterDelayAlt)
                    }
                    .subscribe()

                // Only the live event stream is guarded. Disabling disposes it, so the next enable
                // re-creates it.
                if (!zonesSubscribed) {
                    // zones should be updated in real time
                    zoneDisposable = gatewayHelper.observeUser()
                        .map { it.getEventStreams() }
                        .switchMap { it.observeEventPairs() }
                        .observeOn(op.a_2.a())
                        .subscribe({ (event, zone) ->
                            when (event) {
                                // The zone views draw a new zone in refreshItem, redraw it in hideItem and drop it in showItem.
                                Event.ZONE_CREATE -> zoneView?.refreshItem(zone)

                                Event.ZONE_UPDATE -> zoneView?.hideItem(zone)

                                Event.ZONE_DELETE -> zoneView?.showItem(zone)

                                else -> {}
                            }
                        }, { SilentCrashHandler(it) })
                }
            }
        }
    }

    /**
     * Pushes the selected user and the follow state to the view. Example: followMode true with
     * navigationMode false enables user interaction, and turning navigationMode on disables it.
     */
    fun toggleFollowMode() {
        AppLogger.verbose {
            "toggleFollowMode: mSelectedUser=${selectedUser}, followSelection=${
                isFollowSelected()
            }"
        }
        viewEvents.onNext {
            it.applyConfig(selectedUser)
            it.setUserInteractionEnabled(isFollowSelected())
        }
    }

    /**
     * Optionally clears the selection first, then flips navigationMode. Turning it on centers on
     * currentUser's location, if there is one, and every flip is pushed to the view, the waypoint
     * presenter, the navigation overlay and the user markers.
     */
    fun toggleNavigationMode(clearSelectionFirst: Boolean) {
        AppLogger.verbose { "toggleNavigationMode: navigationMode=$navigationMode, this.location=${userLocation}" }
        if (clearSelectionFirst) clearSelection()
        navigationMode = !navigationMode
        viewEvents.onNext {
            it.setLoading(navigationMode)
            if (navigationMode) currentUser?.location?.let { location ->
                it.setCurrentLocation(
                    location
                )
            }
        }
        welsaFenTracker.navigationMode = navigationMode
        routeTracker.mapView?.setFollowing(navigationMode)
        mapView?.setOfflineMode(navigationMode)
    }

    fun toggleNightMode() {
        // Writes the inverse of the stored flag. The queued action reads the flag again when the
        // view runs it.
        preferences.sharedPreferences.edit().putBoolean("map_night_mode", !preferences.isMapNightMode()).apply()
        viewEvents.onNext {
            it.setZoomControlsEnabled(preferences.isMapNightMode())
        }
    }

    fun disableNightMode() {
        // Forces the flag off regardless of its current value.
        preferences.sharedPreferences.edit().putBoolean("map_night_mode", false).apply()
        viewEvents.onNext {
            it.setZoomControlsEnabled(false)
        }
    }

    /**
     * The new mode reaches the view through toggleFollowMode.
     */
    fun setFollowMyLocation(enabled: Boolean) {
        followMode = enabled
        toggleFollowMode()
    }

    /**
     * Acts only when the selected user's engine is Mapbox and the stored token differs from
     * getMapboxAccessToken. In that case the stored token goes to the view's setSearchQuery.
     */
    fun notifyMapboxFeature() {
        if (userService.selected.getMapEngine(preferences) == FlexConfig.MapProvider.MAPBOX) {
            val token = getStoredMapboxToken()
            if (token != getMapboxAccessToken()) {
                viewEvents.onNext { it.setSearchQuery(token) }
            }
        }
    }

    /**
     * Handles a MapActions by releasing everything attachView set up: PTT and follow observers,
     * view and guard tour subscriptions, the zone stream, selection state and per-layer
     * subscriptions. Any other view only reaches super.emitView.
     */
    override fun emitView(view: Any) {
        super.emitView(view)
        if (view is MapActions) {
            followSubscriptionTimer?.let { AppProvider.unregisterObserver(it) }
            followSubscriptionTimer = null
            viewDisposables.clear()
            AppProvider.unregisterObserver(pttListener)
            clearSelection()
            AppLogger.info(UnbindViewLabel)
            routeTracker.mapView?.setFollowing(false)
            welsaFenDisposables.clear()
            zoneDisposable?.dispose()
            viewAttached = false
            welsaFenTracker.emitView(view)
            mapPresenterDelegate.emitView(view)
            gatewayHelper.subscribeEvents { registry -> registry.register(this) }
            appStateStore.release()
            // Each of the four layers is checked separately. Only those that are BaseMapController
            // have their refresh subscription disposed and their disposables cleared.
            for (layer in arrayOf<Any?>(welsaFenView, pointView, mapView, zoneView)) {
                if (layer is BaseMapController) {
                    layer.refreshSubscription?.dispose()
                    layer.disposables.clear()
                }
            }
            mapView?.setSelectionListener(null)
            selectionActionMode?.release()
            selectionActionMode = null
            actionModeCallback = null
        }
    }

    /**
     * Binds a MapFragment. The order matters: the viewEvents subscription comes first, provider
     * layers are built before applyArguments, and the current navigation mode is reapplied to the
     * new layers at the end.
     */
    @SuppressLint("CheckResult")
    fun attachView(
        view: MapFragment,
        mapViewWrapper: MapViewProvider,
        bundle: Bundle?,
        callback: MapFragment.FloorSelectionListener?
    ) {
        // Subscribing first lets every action queued further down reach this view.
        uo.a_2.a(viewDisposables, viewEvents.observeOn(op.a_2.a()).subscribe({
            it(view)
        }, { SilentCrashHandler(it) }))
        notifyMapboxFeature()
        AppProvider.registerObserver(pttListener)

        val context = view.context
        mapView = when (mapViewWrapper.provider) {
            FlexConfig.MapProvider.MAPBOX -> {
                MapboxUserMarkers(mapViewWrapper.view as com.mapbox.mapboxsdk.maps.MapView)
            }

            FlexConfig.MapProvider.OSM -> {
                // The OSM users layer needs a context and the pin drawable. Its redraw requests
                // are throttled to at most one per second. Its overlay is attached on subscribe
                // and detached when viewDisposables is cleared.
                context?.let {
                    ContextCompat.getDrawable(it, com.norvivex.flex.ctech.R.drawable.ic_pin_user)?.let { drawable ->
                        UsersDrawer(mapViewWrapper.view as org.osmdroid.views.MapView, drawable, it).also { drawer ->
                            viewDisposables.add(drawer.redraw.throttleLast(1000L,
                                                                         TimeUnit.MILLISECONDS,
                                                                         kq.RxJavaSchedulers.c)
                                                  .observeOn(op.a_2.a())
                                                  .doOnSubscribe(OverlayAttachAction(drawer))
                                                  .doFinally(OverlayDetachAction(drawer))
                                                  .subscribe(InvalidateAction(drawer),
                                                             RedrawErrorLogger))
                        }
                    }
                }
            }

            FlexConfig.MapProvider.GOOGLE -> GoogleUserMarkers(mapViewWrapper.view as MapView)
        }
        // callback may be null.
        mapView?.setSelectionListener(callback)

        if (context?.resources != null) {
            primaryColor = ContextCompat.getColor(context, com.norvivex.flex.ctech.R.color.green_3)
            secondaryColor = ContextCompat.getColor(context, com.norvivex.flex.ctech.R.color.green_5)
        }

        // These delegate streams are composed with bindToLifecycle2(view) instead of being added
        // to viewDisposables, so emitView's clear does not end them.
        mapPresenterDelegate
            .run {
                // Triggers one full refresh 500 ms after the view is bound.
                Observable.just(true)
                    .delay(500L, TimeUnit.MILLISECONDS)
                    .compose(bindToLifecycle2(view))
                    .subscribe(RefreshAllHandler(this),
                               EmergencyErrorLogger)

                tickInterval.compose(bindToLifecycle2(view))
                    .subscribe(PeriodicRefreshHandler(this),
                               PositionErrorLogger)

                // never() emits nothing. It exists so that ResubscribeHandler runs on subscribe
                // and DelayedRefreshTask runs when the binding ends.
                Observable.never<Any>()
                    .compose(bindToLifecycle2(view))
                    .doOnSubscribe(ResubscribeHandler(this))
                    .doFinally(DelayedRefreshTask(this))
                    .subscribe()

                backendLazy.value.observeEmergencyData()
                    .compose(bindToLifecycle2(view))
                    .observeOn(op.a_2.a())
                    .subscribe(EmergencyEventHandler(this))

                // UserListValues splits each positions emission into single items for
                // PositionUpdateHandler.
                positionsRepo.getAllPositions()
                    .compose(bindToLifecycle2(view))
                    .flatMapIterable(UserListValues)
                    .subscribe(PositionUpdateHandler(this),
                               UserErrorLogger)
            }

        welsaFenTracker.view = when (mapViewWrapper.provider) {
            FlexConfig.MapProvider.MAPBOX -> WaypointManager(mapViewWrapper.view as com.mapbox.mapboxsdk.maps.MapView,
                                                             welsaFenTracker)

            FlexConfig.MapProvider.OSM -> WaypointOverlayController(mapViewWrapper.view as org.osmdroid.views.MapView,
                                                                         welsaFenTracker)

            FlexConfig.MapProvider.GOOGLE -> GoogleWaypointController(mapViewWrapper.view as MapView,
                                                                      welsaFenTracker)
        }

        // Redraws the waypoints welsaFenTracker already holds, so that a re-created view does not
        // start empty.
        val waypoints = welsaFenTracker.waypointsById.entries.map {
            it.value
        }
        welsaFenTracker.view?.showWaypoints(waypoints)

        val callbacks = (view.activity as? ServiceCallbacks)
        if (callbacks != null) {
            try {
                actionModeCallback = callbacks
                // The activity must be both ServiceCallbacks and AppCompatActivity. A failed cast
                // is rethrown with a message naming both. Clearing the action mode calls back into
                // clearSelection.
                selectionActionMode =
                    SelectionActionMode(callbacks as AppCompatActivity, callbacks, object : SelectionActionMode.OnClearListener { override fun onCleared() { clearSelection() } })
            } catch (exception: ClassCastException) {
                throw ClassCastException("callback must implement OnActionCallback and AppCompatActivity")
            }
        }

        uo.a_2.a(viewDisposables, booleanEvents.subscribe(view::waypointDialogVisible, Throwable::printStackTrace))
        uo.a_2.a(viewDisposables, refreshRequests.subscribe(RefreshAllHandler(mapPresenterDelegate), Throwable::printStackTrace))

        // Any change in the contact list queues StopAction.
        uo.a_2.a(viewDisposables, userService.observeContacts().subscribe({
            viewEvents.onNext(StopAction)
        }, { SilentCrashHandler(it) }))

        // Counts only while the user has a map engine set, and drops repeats. Navigation mode is
        // reset before the view is told to switch engine.
        uo.a_2.a(viewDisposables, userService.selected.observeConfig("mpen")
            .filter { userService.selected.hasMapEngine() }
            .map { FlexConfig.MapProvider.fromCode(it) }
            .distinctUntilChanged()
            .observeOn(op.a_2.a())
            .subscribe({ mapEngine ->
                           navigationMode = false
                           viewEvents.onNext(ShowTargetAction(mapEngine))
                       },
                       { SilentCrashHandler(it) }))

        // The max zoom is read again from getMapMaxZoom on each change, and only differing values
        // reach the view.
        uo.a_2.a(viewDisposables, userService.selected.observeConfig("zmlvl")
            .filter { userService.selected.hasMapMaxZoom() }
            .map { userService.selected.getMapMaxZoom(preferences) }
            .distinctUntilChanged()
            .observeOn(op.a_2.a())
            .subscribe({ maxZoom ->
                           viewEvents.onNext(SetIndexAction(maxZoom))
                       },
                       { SilentCrashHandler(it) }))

        // Pushes the local tiles setting only when it changes and the user has one set.
        uo.a_2.a(viewDisposables, userService.selected.observeConfig("lclmp")
            .filter { userService.selected.hasLocalMapTiles() }
            .map { userService.selected.isLocalMapTilesEnabled(preferences) }
            .distinctUntilChanged()
            .observeOn(op.a_2.a())
            .subscribe({ useLocalTiles ->
                           viewEvents.onNext(SetBooleanAction(useLocalTiles))
                       },
                       { SilentCrashHandler(it) }))

        val moveCameraObs = userService.selected.observeConfig("mcop")
        val moveCameraDelayObs = userService.selected.observeConfig("mcopd")

        // The emitted strings are ignored, and both values are reread on each change, with the
        // interval defaulting to 5. Example: follow on with interval 5 creates
        // LocationFollower(5000). The previous follower is always unregistered first, and with
        // follow off no new one is made.
        uo.a_2.a(viewDisposables, Observable.combineLatest(moveCameraObs,
                                                        moveCameraDelayObs) { _: String, _: String ->
            Pair(userService.selected.getBooleanConfig("mcop"),
                 userService.selected.getIntConfig("mcopd", 5).toInt())
        }
            .distinctUntilChanged()
            .doOnTerminate(CancelTaskAction(this))
            .subscribe({ (isFollowingSelection, followInterval) ->
                           followSubscriptionTimer?.let { AppProvider.unregisterObserver(it) }
                           if (isFollowingSelection) followSubscriptionTimer =
                               LocationFollower(TimeUnit.SECONDS.toMillis(followInterval.toLong()))
                       },
                       { SilentCrashHandler(it) }))

        // Emits only when the presence of a LocationFeature config changes.
        uo.a_2.a(viewDisposables, settingsService.observeFeatureChanges().map {
            settingsService.hasFeatureConfig(LocationFeature::class.java)
        }
                                      .distinctUntilChanged()
                                      .observeOn(op.a_2.a())
                                      .subscribe(::onCalterixFeatureStatusUpdated,
                                                 { SilentCrashHandler(it) }))

        // Only Mapbox also gets the grid, the route overlay and a callback for selecting guard
        // tour points.
        when (mapViewWrapper.provider) {
            FlexConfig.MapProvider.GOOGLE -> {
                val mapView = mapViewWrapper.view as MapView
                welsaFenView = GoogleWelsaFenView(mapView)
                zoneView = GoogleZoneView(mapView)
                pointView = GoogleLocationMarkerLayer(mapView)
            }

            FlexConfig.MapProvider.MAPBOX -> {
                val mapView = mapViewWrapper.view as com.mapbox.mapboxsdk.maps.MapView
                welsaFenView = WelsaFenLayer(mapView, ::onWelsaFenPointSelected)
                zoneView = MapboxZoneView(mapView)
                pointView = MapboxLocationMarkerLayer(mapView)
                welsaFenService = GridController(mapView, preferences.isMapGridEnabled())
                routeNavigator = GeoJsonOverlayLayer(mapView)
            }

            FlexConfig.MapProvider.OSM -> {
                val mapView = mapViewWrapper.view as org.osmdroid.views.MapView
                welsaFenView = OsmWelsaFenView(mapView)
                zoneView = OsmZoneView(mapView)
                pointView = OsmLocationMarkerLayer(mapView)
            }
        }

        // Only OSM gets a NavigationOverlay, fed a location every second from time zero through
        // TickLocationMapper.
        routeTracker.mapView = when (mapViewWrapper.provider) {
            FlexConfig.MapProvider.OSM -> {
                val mapView = mapViewWrapper.view as org.osmdroid.views.MapView
                val location = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                    .map(TickLocationMapper(routeTracker))
                NavigationOverlay(mapView, location)
            }

            FlexConfig.MapProvider.GOOGLE -> {
                null
            }

            FlexConfig.MapProvider.MAPBOX -> {
                null
            }
        }

        // Runs after all layers exist, so the marker and guard tour branches find their views. A
        // null or empty bundle skips it, which also skips the centering fallback.
        if (bundle != null && !bundle.isEmpty) {
            applyArguments(bundle)
        }
        viewAttached = true

        // Reapplies the current mode to the new layers, since toggleNavigationMode pushes it only
        // when the mode flips.
        welsaFenTracker.navigationMode = navigationMode
        routeTracker.mapView?.setFollowing(navigationMode)
        mapView?.setOfflineMode(navigationMode)

        // The overlay only shows on Mapbox, the only provider where routeNavigator is set.
        uo.a_2.a(viewDisposables, mapOverlayUseCase.execute(UseCaseParams.None())
            .subscribe({ routeNavigator?.setOverlay(it) },
                       { SilentCrashHandler(it) }))
    }

    /**
     * Reads one state snapshot, picks the pair for the given tour id and hands it, with the point
     * id, to GuardCountCalculator. The subscription is tied to viewDisposables.
     */
    private fun onWelsaFenPointSelected(welsaFenId: Int, pointId: Int) {
        uo.a_2.a(viewDisposables, appStateStore.observeState().take(1L)
            .map { it.welsaFenState }
            .map(WelsaFenPairSelector(welsaFenId))
            .subscribe(GuardCountCalculator(this, pointId),
                       ErrorWrapper))
    }

    private fun onCalterixFeatureStatusUpdated(enabled: Boolean) {
        viewEvents.onNext(CalterixStatusChangeAction(enabled))
    }

    /**
     * Uses the selected user's own location, not currentUser's. Without a location, nothing is
     * queued.
     */
    fun centerCurrentUser() {
        AppLogger.verbose { "centerCurrentUserOnMap: mUser=${currentUser}, location=${userLocation}" }

        userService.selected.location?.let { location ->
            viewEvents.onNext { view ->
                view.setCurrentLocation(location)
                applyFloor(view, location)
            }
        }
    }

    /**
     * Clears in two steps: an active map selection is cleared first. Only when there is none are
     * currentUser and userLocation reset, the map reset and the channel name shown through
     * actionModeCallback. With neither present, nothing happens.
     */
    fun clearSelection() {
        AppLogger.verbose { "toggleFollowMode: mActionMode?.isSelected=${selectionActionMode?.hasSelection()}, mUser=${currentUser}, location=${userLocation}" }
        if (selectionActionMode?.hasSelection() == true) {
            selectedUser = null
            selectionActionMode?.clearSelection()
            toggleFollowMode()
        } else if (currentUser != null || userLocation != null) {
            currentUser = null
            userLocation = null
            viewEvents.onNext { it.resetMap() }
            userService.selected.channel?.name?.let {
                actionModeCallback?.onStateChanged(StaticTextItem(it))
            }
        }
    }

    /**
     * A hidden contact still becomes selectedUser but is not added to the action mode. The follow
     * state is pushed in both cases.
     */
    fun selectUser(userId: Int) {
        selectedUser = userService.getContact(userId)
        selectedUser?.let {
            if (it.hidden) return@let
            selectionActionMode?.selectItem(it, it.name)
        }
        toggleFollowMode()
    }

    /**
     * Takes the view's current engine, zoom and tiles values. For each setting without a user
     * override, a differing stored preference is pushed back. Example: the view reports zoom 18
     * and preferences hold 16, so SetIndexAction(16) is queued.
     */
    fun setNavigationVisible(
        mapEngine: FlexConfig.MapProvider,
        zoomLevel: Int,
        localTiles: Boolean
    ) {
        val user = userService.selected

        if (!user.hasMapEngine() && mapEngine != preferences.getMapEngine()) {
            val engine = preferences.getMapEngine()

            navigationMode = false
            viewEvents.onNext(ShowTargetAction(engine))
        }
        if (!user.hasMapMaxZoom() && zoomLevel != preferences.getMapZoom()) {
            val zoom = preferences.getMapZoom()

            viewEvents.onNext(SetIndexAction(zoom))
        }
        if (!user.hasLocalMapTiles() && localTiles != preferences.getLocalTilesSetting()) {
            val tiles = preferences.getLocalTilesSetting()

            viewEvents.onNext(SetBooleanAction(tiles))
        }
    }

    /**
     * True only when following is on and navigation mode is off.
     */
    fun isFollowSelected() = followMode && !navigationMode

    /**
     * The user's status change is drawn by mapView.
     */
    override fun onUserUpdated(
        user: User,
        status: UserTrackingPresenter.PositionStatus,
    ) {
        mapView?.showUserStatus(user, status)
    }

    /**
     * The route for the changed current user is drawn by mapView.
     */
    override fun onCurrentUserChanged(
        user: User,
        status: UserTrackingPresenter.PositionStatus,
    ) {
        mapView?.showUserRoute(user, status)
    }

    /**
     * Forwards the removed user to mapView's onUserSelected.
     */
    override fun onUserRemoved(
        user: User,
        status: UserTrackingPresenter.PositionStatus,
    ) {
        mapView?.onUserSelected(user)
    }

    /**
     * Queues a view action that centers on the user.
     */
    override fun onSignalLost() {
        viewEvents.onNext { it.centerOnUser() }
    }

}
