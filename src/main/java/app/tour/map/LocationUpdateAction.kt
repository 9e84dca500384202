/*
 * Map command that only updates the current location. It does no floor handling and no reset.
 */
package app.tour.map

import android.location.Location
import app.map7.MapActions

internal class LocationUpdateAction(
        private val location: Location
) : (MapActions) -> Unit {
    override fun invoke(mapActions: MapActions) = mapActions.setCurrentLocation(location)
}
