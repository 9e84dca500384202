/*
 * Stores each incoming Location as the location in indoor.settings.
 */
package app.location

import android.location.Location

class IndoorLocationSetter(
    private val indoor: LocationConstants
) : (Location) -> Unit{
    override fun invoke(location: Location) {
        indoor.settings.location = location
    }

}
