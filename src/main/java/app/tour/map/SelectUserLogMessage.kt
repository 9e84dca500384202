/*
 * Builds a log line for a user selection from the given user id and location. It adds the owner's
 * navigation mode and location, read when invoked.
 */
package app.tour.map

import android.location.Location

internal class SelectUserLogMessage(
        private val userId: Int,
        private val location: Location,
        private val owner: MapPresenter
) : () -> String {
    override fun invoke() =
            "selectUserAndShowOnMap: userId=$userId, location=$location, " +
            "navigationMode=${owner.navigationMode}, this.location=${owner.userLocation}"
}
