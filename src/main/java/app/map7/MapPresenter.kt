/*
 * Declares what each map engine's fragment must supply: readiness, configuration, levels, camera
 * save and restore through SharedPreferences, location updates, level switching, the view
 * provider, search and snapshots. Every member is abstract except setTrackingEnabled and
 * setLoading, which default to doing nothing, so an engine overrides those two only when it
 * supports them.
 */
package app.map7

import android.content.SharedPreferences
import android.location.Location
import app.welsafen.WelsaFenActionConsumer
import app.model.User2
import app.startup2.BaseSessionFragment
import bravibex.BraviBexViewModel

abstract class MapPresenter : BaseSessionFragment()
{
	abstract fun onMapReady()

	abstract fun applyConfig(config: User2)

	abstract fun loadLevels()

	/**
	 * Either coordinate may be null.
	 */
	abstract fun restoreCamera(prefs: SharedPreferences, x: Float?, y: Float?)

	abstract fun saveCamera(prefs: SharedPreferences)

	abstract fun onLocationChanged(location: Location)

	abstract fun setSelectedLevel(level: Int)

	abstract fun setLevelSwitchSelected(selected: Boolean)

	abstract fun getLevelManager(): BraviBexViewModel?

	abstract fun createMapViewProvider(): MapViewProvider

	abstract fun setTrackingMode(tracking: Boolean)

	abstract fun setWelsaFenActionConsumer(actionConsumer: WelsaFenActionConsumer)

	abstract fun setBuildingsEnabled(enabled: Boolean)

	abstract fun setSearchVisible(enabled: Boolean)

	abstract fun setQuery(query: String)

	abstract fun takeSnapshot()

	/** Follows the own location while enabled; engines without following ignore it. */
	open fun setTrackingEnabled(enabled: Boolean) {
	}

	/** Navigation mode of the map screen; engines without it ignore it. */
	open fun setLoading(loading: Boolean) {
	}
}
