/*
 * Returns the repository's tracker as a nullable Key; a null tracker is returned as null.
 */
package app.tour.map

import repository.GuardTourRepository

internal object GetKeyFunction : (GuardTourRepository) -> Key? {
    override fun invoke(p1: GuardTourRepository) = p1.tracker
}
