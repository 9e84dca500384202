/*
 * Drives an osmdroid MapView through the MapPresenter contract, handling camera, zoom-cap and
 * tile-source calls. Values that must survive a recreated view live in the fragment arguments:
 * setTrackingMode stores the local-tiles flag, setSelectedLevel stores max_zoom, and restoreCamera
 * reads both. Camera center and zoom round-trip through SharedPreferences via saveCamera and
 * restoreCamera. View access goes through the nullable mapView, so most calls before onViewCreated
 * or after onDestroyView do nothing.
 */
package app.map

import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.welsafen.WelsaFenActionConsumer
import bravibex.BraviBexViewModel
import app.map7.MapActions
import app.map7.MapPresenter
import app.map7.MapViewProvider
import app.map7.OsmMapAdapter
import app.model.User
import app.tiles.LocalTileProvider
import app.tiles.LocalTileSource
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.ctech.R
import java.util.Objects
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.MapTileProviderBasic
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.tileprovider.util.CloudmadeUtil
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.DefaultOverlayManager

class MapFragment : MapPresenter() {
    /**
     * Assigned in onViewCreated, cleared in onDestroyView, and read by LocationCenterTask when it
     * runs.
     */
    var mapView: MapView? = null

    override fun setQuery(token: String) {
    }

    override fun setSearchVisible(z: Boolean) {
    }

    override fun applyConfig(config: User) {
    }

    /**
     * True selects the local tile provider and the source registered under LocalTileSource's class
     * name. False selects MAPNIK with a basic provider built for it.
     */
    override fun setTrackingMode(z: Boolean) {
        mapView?.let {
            try {
                if (z) {
                    it.tileProvider = LocalTileProvider(requireContext(), LocalTileSource())
                    it.setTileSource(TileSourceFactory.getTileSource(LocalTileSource::class.java.name))
                }
                else {
                    val tileSource = TileSourceFactory.getTileSource(TileSourceFactory.MAPNIK.name())
                    it.setTileSource(tileSource)
                    it.tileProvider = MapTileProviderBasic(requireContext(), tileSource)
                }
            } catch (e: IllegalArgumentException) { }

            // Saved only when a view exists, so restoreCamera can reapply it later. It is saved
            // even when the lookup above threw, and whatever part of the swap already ran stays in
            // place.
            arguments = (arguments ?: Bundle()).apply {
                putBoolean(CURRENT_TILES, z)
            }
        }
    }

    override fun restoreCamera(preferences: SharedPreferences, centerX: Float?, centerY: Float?) {
        mapView?.let {
            it.setMinZoomLevel(3.0)
            // Cap stored by setSelectedLevel, or 18 when none was stored.
            val maxZoom = arguments?.getInt("max_zoom", 18) ?: 18
            it.setMaxZoomLevel(maxZoom.toDouble())
            it.setTilesScaledToDpi(true)
            it.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)

            // Saved values win, and the arguments are only defaults, with Float.MIN_VALUE meaning
            // missing. Example: with nothing saved, arguments 52.5 and 13.4 center the map there;
            // with nothing saved and a null argument, the center stays as it is.
            val fallbackX = preferences.getFloat("centerX", centerX ?: Float.MIN_VALUE)
            val fallbackY = preferences.getFloat("centerY", centerY ?: Float.MIN_VALUE)
            val center = when {
                fallbackX != Float.MIN_VALUE && fallbackY !=  Float.MIN_VALUE -> js.OsmGeoPoint(fallbackX.toDouble(), fallbackY.toDouble())
                else -> null
            }
            center?.let { point ->
                it.controller?.let { controller ->
                    (controller as MapController).setCenter(point)
                }
            }

            // The saved zoom, default 15, is capped at maxZoom: a saved 19 with max_zoom 16
            // becomes 16.
            it.controller?.let { controller ->
                val zoom = preferences.getInt("selected_zoomlevel_osm", 15)
                        .takeIf { zoom -> zoom <= maxZoom } ?: maxZoom
                (controller as MapController).setZoom(zoom.toDouble())
            }
            // Reapplies the choice stored by setTrackingMode. The MAPNIK branch changes only the
            // source and keeps the current provider.
            try {
                when {
                    arguments?.getBoolean(CURRENT_TILES) ?: false -> {
                        it.tileProvider = LocalTileProvider(requireContext(), LocalTileSource())
                        it.setTileSource(TileSourceFactory.getTileSource(LocalTileSource::class.java.name))
                    }
                    else -> it.setTileSource(TileSourceFactory.getTileSource(TileSourceFactory.MAPNIK.name()))
                }
            }
            catch (e: IllegalArgumentException) { }
        }
        mapView?.setMultiTouchControls(true)
    }

    /**
     * Writes the keys restoreCamera reads, with centerX holding latitude and centerY holding
     * longitude.
     */
    override fun saveCamera(prefs: SharedPreferences) {
        mapView?.let {
            prefs.edit().also { editor ->
                editor.putString("tilesource_osm", it.tileProvider?.tileSource?.name() ?: "")

                // Save the current position and zoom level
                it.mapCenter?.let { mapCenter ->
                    editor.putFloat("centerX", mapCenter.latitude.toFloat())
                    editor.putFloat("centerY", mapCenter.longitude.toFloat())
                }
                // Truncated, so a zoom of 15.8 is stored as 15.
                editor.putInt("selected_zoomlevel_osm", it.zoomLevelDouble.toInt())
                editor.apply()
            }
        }
    }

    /**
     * Zooms one level in or out over 500 ms. Without a view or controller nothing happens.
     */
    override fun setLevelSwitchSelected(isSelected: Boolean) {
        if (isSelected) {
            mapView?.controller?.let { controller ->
                val mapController = controller as MapController
                mapController.zoomIn(500L)
            }
        }
        else {
            mapView?.controller?.let { controller ->
                val mapController = controller as MapController
                mapController.zoomOut(500L)
            }
        }
    }

    /**
     * Sets the max zoom to the level capped at 18 and lowers the current zoom to it if higher.
     * Example: level 20 at zoom 19 gives max 18 and zoom 18; level 12 at zoom 10 leaves zoom 10.
     */
    override fun setSelectedLevel(level: Int) {
        mapView?.let {
            val maxZoomLevel = when {
                level > 18 -> 18
                else -> level
            }
            val maxZoom = maxZoomLevel.toDouble()
            it.setMaxZoomLevel(maxZoom)
            it.controller?.let { controller ->
                val zoom = it.zoomLevelDouble
                (controller as MapController).setZoom(if (zoom > maxZoom) maxZoom else zoom)
            }
            // Lets restoreCamera apply the same cap to a recreated view.
            arguments = (arguments ?: Bundle()).apply {
                putInt("max_zoom", maxZoomLevel)
            }
        }
    }

    override fun setWelsaFenActionConsumer(actionConsumer: WelsaFenActionConsumer) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mapView = view.findViewById(R.id.mapView)
        (parentFragment as? MapActions)?.hideControls()
    }

    override fun setBuildingsEnabled(isEnabled: Boolean) {
    }

    override fun takeSnapshot() {
    }

    override fun getLevelManager(): BraviBexViewModel? {
        return null
    }

    /**
     * Throws IllegalStateException unless called between onViewCreated and onDestroyView.
     */
    override fun createMapViewProvider(): MapViewProvider {
        return OsmMapAdapter(mapView ?: throw IllegalStateException("MapView isn't initialized"))
    }

    override fun loadLevels() {
        mapView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun onMapReady() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let {
            // Null when shared storage is unavailable, in which case osmdroid keeps its default
            // base path.
            val externalFilesDir = it.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS + "/osm")
            if (externalFilesDir != null) {
                Configuration.getInstance().osmdroidBasePath = externalFilesDir
            }
            LocalTileSource.server = AppPreferences(it).preferences.getString("server", "")!!
            // Adds the local source to the registry that setTrackingMode and restoreCamera query
            // by name.
            TileSourceFactory.addTileSource(LocalTileSource())

            // Load the Cloudmade key and token only while no key is known yet
            if (CloudmadeUtil.getCloudmadeKey().isEmpty()) {
                CloudmadeUtil.retrieveCloudmadeKey(it.applicationContext)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching and then dropping the reference turns later view calls, including delayed
        // LocationCenterTask runs, into no-ops.
        mapView?.onDetach()
        mapView = null
    }


    override fun onResume() {
        super.onResume()
        mapView?.let {
            val overlayManager = it.overlayManager as DefaultOverlayManager
            for (overlay in overlayManager.overlaysReversed()) {
                Objects.requireNonNull(overlay)
            }
        }
    }

    override fun onPause() {
        mapView?.let {
            val overlayManager = it.overlayManager as DefaultOverlayManager
            for (overlay in overlayManager.overlaysReversed()) {
                Objects.requireNonNull(overlay)
            }
        }
        super.onPause()
    }

    companion object {
        private const val CURRENT_TILES = "local_tiles"
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_mapview_osm, container, false)

    override fun onLocationChanged(location: Location) {
        // Recentering runs on the main thread 200 ms later. Each location change posts its own
        // task.
        Handler(Looper.getMainLooper()).postDelayed(LocationCenterTask(this, location), 200)
    }

}
