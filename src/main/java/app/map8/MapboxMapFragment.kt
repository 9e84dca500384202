package app.map8

import android.content.SharedPreferences
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.floorplan.view.FloorPlansViewModel
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.map7.MapPresenter
import app.map7.MapViewProvider
import app.map7.MapboxMapAdapter
import app.mapbox.CalterixMapboxMapViewModel
import app.model.User2
import app.welsafen.WelsaFenActionConsumer
import bravibex.BraviBexViewModel
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.map.common.view.mapbox.CompassView
import httpadapter.OkHttpBridge
import httpadapter.OkHttpBridgeImpl
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The map screen's Mapbox engine: its view, camera persistence, compass, location following,
 * the Calterix venue style and the floor-plan levels. Its arguments (MapFragment.createMapboxArgs)
 * say local_tiles, max_zoom, night_mode, lighting_color, compass and calterix.
 */
class MapboxMapFragment : MapPresenter() {

    var mapView: MapView? = null

    /** The floor plans drawn on this map; set once the style has loaded. */
    var settings: MapSettings? = null

    val calterixViewModel: CalterixMapboxMapViewModel by viewModel()
    val floorPlanViewModel: FloorPlansViewModel by viewModel()

    /** Set when the user moves the camera; stops following the own location until cancelled. */
    var isCameraCenterDisabled = false
    var tickSubscription: Disposable? = null
    var locationSubscription: Disposable? = null
    var toast: Toast? = null
    var lastLocation: Location? = null

    /** Status codes of Mapbox's tile and style responses; 401 means the token was refused. */
    val tokenRepository: Lazy<OkHttpBridge> = lazy { OkHttpBridgeImpl() }
    /** Messages (string resources) shown as a toast on the main thread. */
    val zoomRelay: PublishSubject<Int> = PublishSubject.create()

    /** On camera idle, follows the own location again unless the user moved the camera. */
    val callbacks = MapboxMap.d_2 {
        if (!isCameraCenterDisabled) centerMapOn(0)
    }

    /** The parent screen's compass, turned with the map's bearing. */
    val bearingListener: CompassView?
        get() = parentFragment?.view?.findViewById(R.id.compassView)

    val k_3: Bundle? get() = arguments
    fun e1(): FragmentActivity? = activity
    fun g2(args: Bundle?) { arguments = args }

    /** The compass shows north where the map's bearing points: 360 - bearing. */
    fun bearingOf(mapboxMap: MapboxMap): Float =
        ((360.0 - mapboxMap.cameraPosition.bearing) % 360.0).toFloat()

    fun isMapReady(): Boolean = mapView?.isDestroyed == false && isAdded

    /** Moves the camera to the last own location, keeping the zoom. */
    fun centerMapOn(@Suppress("UNUSED_PARAMETER") tick: Any) {
        val location = lastLocation ?: return
        mapView?.getMapAsync(CameraMoveIfFar(LatLng(location.latitude, location.longitude)))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        MapView(inflater.context).also { it.id = R.id.mapView }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val map = view as MapView
        mapView = map
        map.onCreate(savedInstanceState)
        addDisposable(zoomRelay.subscribe({ ShowToastFunction(this)(it) }, { SilentCrashHandler(it) }))
        map.getMapAsync(StyleLoadCallback(this))
        map.b { mapboxMap: MapboxMap ->
            map.addOnDidFailLoadingMapListener(StyleLoadErrorListener(this, mapboxMap))
            mapboxMap.addOnCameraMoveListener(MapFlagResetListener(this))
            mapboxMap.addOnCameraMoveStartedListener(CameraMoveFlagListener(this))
        }
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onStop() {
        mapView?.onStop()
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        tickSubscription?.dispose()
        locationSubscription?.dispose()
        mapView?.onDestroy()
        mapView = null
        settings = null
        super.onDestroyView()
    }

    override fun onMapReady() {
    }

    override fun applyConfig(config: User2) {
    }

    override fun loadLevels() {
    }

    override fun restoreCamera(prefs: SharedPreferences, x: Float?, y: Float?) {
        mapView?.getMapAsync(RestoreStateCallback(this, prefs, x, y))
    }

    override fun saveCamera(prefs: SharedPreferences) {
        mapView?.getMapAsync(CameraPrefsSaver(prefs, this))
    }

    override fun onLocationChanged(location: Location) {
        lastLocation = location
        if (!isCameraCenterDisabled) centerMapOn(0)
    }

    /** Sets the map's max zoom (kept in the arguments as max_zoom). */
    override fun setSelectedLevel(level: Int) {
        mapView?.getMapAsync(MaxZoomCallback(level, this))
    }

    /** Steps the zoom one level in or out. */
    override fun setLevelSwitchSelected(selected: Boolean) {
        mapView?.b { map: MapboxMap ->
            map.animateCamera(CameraUpdateFactory.zoomTo(map.cameraPosition.zoom + if (selected) 1.0 else -1.0))
        }
    }

    override fun getLevelManager(): BraviBexViewModel? =
        if (arguments?.getBoolean("calterix") == true) calterixViewModel else floorPlanViewModel

    override fun createMapViewProvider(): MapViewProvider =
        MapboxMapAdapter(mapView ?: throw IllegalStateException("MapView isn't initialized"))

    /** Local tiles on or off (kept in the arguments as local_tiles); the style is loaded again. */
    override fun setTrackingMode(tracking: Boolean) {
        arguments = (arguments ?: Bundle()).apply { putBoolean("local_tiles", tracking) }
        mapView?.getMapAsync(StyleLoadCallback(this))
    }

    /** Follows the own location while enabled. */
    override fun setTrackingEnabled(enabled: Boolean) {
        mapView?.getMapAsync(LocationTrackingCallback(this, enabled))
    }

    override fun setWelsaFenActionConsumer(actionConsumer: WelsaFenActionConsumer) {
    }

    override fun setBuildingsEnabled(enabled: Boolean) {
        arguments = (arguments ?: Bundle()).apply { putBoolean("buildings", enabled) }
    }

    override fun setSearchVisible(enabled: Boolean) {
    }

    /** The stored Mapbox token (the server's "mbat"), installed before the map screen rebuilds this engine with it. */
    override fun setQuery(query: String) {
        if (Mapbox.hasInstance()) Mapbox.setAccessToken(query) else context?.let { Mapbox.getInstance(it, query) }
    }

    /** Saves a snapshot of the map as an image named after the map centre. */
    override fun takeSnapshot() {
        mapView?.getMapAsync(SnapshotOnReadyCallback(this))
    }

    /** Turns the camera back to north and the compass with it. */
    class BearingResetCallback(private val fragment: MapboxMapFragment, private val mapboxMap: MapboxMap) :
        MapboxMap.CancelableCallback {
        override fun onCancel() {}

        override fun onFinish() {
            fragment.bearingListener?.rotateCompass(fragment.bearingOf(mapboxMap))
        }
    }

    /** Loads the venue's style URL, then tells the Calterix levels about style and camera. */
    class StyleLoadedHandler(private val fragment: MapboxMapFragment, private val mapboxMap: MapboxMap) : (String) -> Unit {
        override fun invoke(styleUrl: String) {
            mapboxMap.u(styleUrl, StyleLoadedCallback(fragment, mapboxMap))
            mapboxMap.b(CameraIdleTracker(fragment, mapboxMap))
        }
    }

    class IsMapReadyFilterInt(private val fragment: MapboxMapFragment) : (Int) -> Boolean {
        override fun invoke(tick: Int): Boolean = fragment.isMapReady()
    }

    class CenterMapOnInt(private val fragment: MapboxMapFragment) : (Int) -> Unit {
        override fun invoke(tick: Int) = fragment.centerMapOn(tick)
    }

    object LocationErrorLogger : (Throwable) -> Unit {
        override fun invoke(e: Throwable) { SilentCrashHandler(e) }
    }

    object StyleErrorLogger : (Throwable) -> Unit {
        override fun invoke(e: Throwable) { SilentCrashHandler(e) }
    }

    class LogInitMapViewCamera(private val center: LatLng?, private val bearing: Double?, private val zoom: Double) : () -> Any? {
        override fun invoke(): Any = "initMapViewCamera: center=$center, bearing=$bearing, zoom=$zoom"
    }

    companion object {
        const val INITIAL_ZOOM = 15
    }
}

/** The floor plans of one map view under the name the map's style loaders use. */
typealias MapSettings = FloorHolder

/** Re-enables following once a camera move is cancelled. */
class CameraMoveCanceledListener(private val fragment: MapboxMapFragment) : MapboxMap.OnCameraMoveCanceledListener {
    override fun onCameraMoveCanceled() {
        fragment.isCameraCenterDisabled = false
    }
}

/** A gesture move stops following the own location; moves made by the app do not. */
class CameraMoveStartedListener(private val fragment: MapboxMapFragment) : MapboxMap.OnCameraMoveStartedListener {
    override fun onCameraMoveStarted(reason: Int) {
        if (reason == REASON_API_GESTURE) fragment.isCameraCenterDisabled = true
    }

    companion object {
        const val REASON_API_GESTURE = 1
    }
}

class IsMapReadyFilter(private val fragment: MapboxMapFragment) : io.reactivex.functions.Predicate<Long> {
    override fun test(tick: Long): Boolean = fragment.isMapReady() && !fragment.isCameraCenterDisabled
}

class CenterMapOnTick(private val fragment: MapboxMapFragment) : io.reactivex.functions.Consumer<Long> {
    override fun accept(tick: Long) = fragment.centerMapOn(tick)
}

internal object SubscribeErrorLogger : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(e: Throwable) { SilentCrashHandler(e) }
}

class LogSetMaxZoom(private val maxZoom: Int, private val mapboxMap: MapboxMap) : () -> Any? {
    override fun invoke(): Any = "setMaxZoom: maxZoom=$maxZoom, current=${mapboxMap.k()}"
}

class LogSavePrefsCamera(private val position: CameraPosition) : () -> Any? {
    override fun invoke(): Any = "saveCamera: $position"
}

/** A LiveData observer that hands each value to a function. */
class LifecycleObserverAdapter<T>(private val callback: (T) -> Unit) : androidx.lifecycle.Observer<T> {
    override fun onChanged(value: T) = callback(value)
}
