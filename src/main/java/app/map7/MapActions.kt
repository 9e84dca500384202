package app.map7

import android.location.Location
import app.pelletia.WelsaFen
import app.lifecycle.MapLifecycle
import app.model.User2
import com.norvivex.flex.FlexConfig.MapProvider

/**
 * Commands a map screen accepts, combined with map lifecycle hooks.
 */
interface MapActions : MapLifecycle
{
	/** Control map provider */
	fun setProvider(provider: MapProvider)

	/** Enable or disable my location indicator */
	fun setMyLocationEnabled(enabled: Boolean)

	/** Zoom controls visibility */
	fun setZoomControlsEnabled(enabled: Boolean)

	/** Enable or disable compass overlay */
	fun setCompassEnabled(enabled: Boolean)

	/** Enable or disable user interaction with the map */
	fun setUserInteractionEnabled(enabled: Boolean)

	/** Update map style */
	fun setMapStyle(styleId: Int)

	/** Select level */
	fun setMapLevel(level: Int)

	/** Apply configuration */
	fun applyConfig(config: User2?)

	/** Start/stop location tracking */
	fun setTrackingEnabled(enabled: Boolean)

	/** Center camera on current user location */
	fun centerOnUser()

	/** Toggle scale bar visibility */
	fun setScaleVisible(visible: Boolean)

	/** Set search query */
	fun setSearchQuery(query: String)

	// Moves the camera to the given tour, shifted by the given x and y offsets.
	fun moveCamera(floor: WelsaFen, offsetX: Int, offsetY: Int)

	fun setLoading(loading: Boolean)

	/** Take map snapshot */
	fun takeSnapshot()

	fun resetMap()

	fun releaseMap()

	fun refreshMap()

	fun hideControls()

	fun setCurrentLocation(location: Location)

	// Removes the map markers; separate from resetMap and releaseMap.
	fun clearMarkers()
}
