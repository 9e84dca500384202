/*
 * Map command that sets the given location as the current one and then has the owner apply the
 * floor for that location.
 */
package app.tour.map

import android.location.Location
import app.map7.MapActions

internal class LocationCenterAction(
        private val location: Location,
        private val owner: MapPresenter
) : (MapActions) -> Unit {
    override fun invoke(actions: MapActions) {
        actions.setCurrentLocation(location)
        owner.applyFloor(actions, location)
    }
}
