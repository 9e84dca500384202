package googlemap

import android.content.SharedPreferences
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.map7.GoogleMapViewHolder
import app.map7.MapPresenter
import app.map7.MapViewProvider
import app.model.User2
import app.welsafen.WelsaFenActionConsumer
import bravibex.BraviBexViewModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.norvivex.flex.ctech.R

/**
 * The map screen's Google Maps engine: its view with the fragment's lifecycle, camera persistence
 * (keys shared with the other engines) and the max zoom of the arguments (max_zoom).
 */
class GoogleMapFragment : MapPresenter() {

    var mapView: MapView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        MapView(inflater.context).also { it.id = R.id.mapView }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mapView = (view as MapView).also { it.onCreate(savedInstanceState) }
        withMap { it.setMaxZoomPreference((arguments?.getInt("max_zoom", 18) ?: 18).toFloat()) }
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        mapView?.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        mapView?.onDestroy()
        mapView = null
        super.onDestroyView()
    }

    private fun withMap(action: (GoogleMap) -> Unit) {
        mapView?.getMapAsync { action(it) }
    }

    override fun onMapReady() {
    }

    override fun applyConfig(config: User2) {
    }

    override fun loadLevels() {
    }

    /** The saved centre (centerX/centerY, else the given one) and zoom_google, capped at the max zoom. */
    override fun restoreCamera(prefs: SharedPreferences, x: Float?, y: Float?) {
        val lat = prefs.getFloat("centerX", x ?: Float.MIN_VALUE)
        val lon = prefs.getFloat("centerY", y ?: Float.MIN_VALUE)
        val maxZoom = (arguments?.getInt("max_zoom", 18) ?: 18).toFloat()
        val zoom = prefs.getFloat("zoom_google", 15f).coerceAtMost(maxZoom)
        if (lat == Float.MIN_VALUE || lon == Float.MIN_VALUE) return
        withMap { it.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat.toDouble(), lon.toDouble()), zoom)) }
    }

    override fun saveCamera(prefs: SharedPreferences) {
        withMap { map ->
            val camera = map.cameraPosition
            prefs.edit()
                .putFloat("centerX", camera.target.latitude.toFloat())
                .putFloat("centerY", camera.target.longitude.toFloat())
                .putFloat("zoom_google", camera.zoom)
                .apply()
        }
    }

    override fun onLocationChanged(location: Location) {
        withMap { it.animateCamera(CameraUpdateFactory.newLatLng(LatLng(location.latitude, location.longitude))) }
    }

    /** Sets the max zoom and keeps it in the arguments as max_zoom. */
    override fun setSelectedLevel(level: Int) {
        arguments = (arguments ?: Bundle()).apply { putInt("max_zoom", level) }
        withMap { it.setMaxZoomPreference(level.toFloat()) }
    }

    /** Steps the zoom one level in or out. */
    override fun setLevelSwitchSelected(selected: Boolean) {
        withMap { it.animateCamera(if (selected) CameraUpdateFactory.zoomIn() else CameraUpdateFactory.zoomOut()) }
    }

    override fun getLevelManager(): BraviBexViewModel? = null

    override fun createMapViewProvider(): MapViewProvider =
        GoogleMapViewHolder(mapView ?: throw IllegalStateException("MapView isn't initialized"))

    override fun setTrackingMode(tracking: Boolean) {
    }

    override fun setWelsaFenActionConsumer(actionConsumer: WelsaFenActionConsumer) {
    }

    override fun setBuildingsEnabled(enabled: Boolean) {
        withMap { it.isBuildingsEnabled = enabled }
    }

    override fun setSearchVisible(enabled: Boolean) {
    }

    override fun setQuery(query: String) {
    }

    override fun takeSnapshot() {
    }
}
