/*
 * Forwards each Location to the sink's onLocationUpdate.
 */
package app.location

import android.location.Location

class LocationUpdateHandler(
    private val receiver: LocationStateSink
) : (Location) -> Unit{
    override fun invoke(location: Location) {
        receiver.onLocationUpdate(location)
    }

}
