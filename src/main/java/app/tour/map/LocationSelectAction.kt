/*
 * Map command that sets the current location, then has the owner apply its floor, and only then
 * resets the map.
 */
package app.tour.map

import android.location.Location
import app.map7.MapActions

internal class LocationSelectAction(
        private val location: Location,
        private val owner: MapPresenter
) : (MapActions) -> Unit {
    override fun invoke(actions: MapActions) {
        actions.setCurrentLocation(location)
        owner.applyFloor(actions, location)
        actions.resetMap()
    }
}
