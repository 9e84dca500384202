/*
 * Builds a log line from the owner's current user and location, both read when invoked.
 */
package app.tour.map

internal class MapStateLogMessage(
        private val owner: MapPresenter
) : () -> String {
    override fun invoke() = "centerSelectedUser: mUser=${owner.currentUser}, location=${owner.userLocation}"
}
