/*
 * Predicate that rejects the LocationConstants.NO_LOCATION placeholder and accepts any other
 * location.
 */
package app.location

import android.location.Location

internal object NonEmptyLocationFilter : (Location) -> Boolean {
    override fun invoke(it: Location) = it != LocationConstants.NO_LOCATION
}
