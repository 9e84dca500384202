/*
 * Map command that passes the owner's isMapGridEnabled preference, read when the command runs, to
 * setMyLocationEnabled.
 */
package app.tour.map

import app.map7.MapActions

internal class StateApplier(
        private val owner: MapPresenter
) : (MapActions) -> Unit {
    override fun invoke(actions: MapActions) = actions.setMyLocationEnabled(owner.preferences.isMapGridEnabled())
}
