/*
 * Predicate passing every location except the NO_LOCATION placeholder.
 */
package app.location

import android.location.Location

internal object ValidLocationFilter : (Location) -> Boolean {
    override fun invoke(it: Location) = it != LocationConstants.NO_LOCATION
}
