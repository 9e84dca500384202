/*
 * Location callback that passes each fix to LocationConstants.updateInnerLocation.
 */
package app.location

import android.location.Location

internal class InnerLocationRef(val x: LocationConstants)
    : (Location) -> Unit {
    override fun invoke(it: Location) {
        x.updateInnerLocation(it)
    }
}
