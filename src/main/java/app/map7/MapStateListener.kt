package app.map7

import app.floorplan.map.LevelFilter

/**
 * Receives the level filter each time the map state changes.
 */
interface MapStateListener
{
	/**
	 *
	 * @param state map state
	 */
	fun onStateChanged(state: LevelFilter)
}
