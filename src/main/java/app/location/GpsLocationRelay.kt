/*
 * Location callback that forwards each fix to the sink's onInnerLocationUpdate.
 */
package app.location

import android.location.Location

internal class GpsLocationRelay(val receiver: LocationStateSink) : (Location) -> Unit {
    override fun invoke(it: Location) {
        receiver.onInnerLocationUpdate(it)
    }
}
