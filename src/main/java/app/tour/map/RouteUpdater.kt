/*
 * Map command that applies the owner's trackingEnabled value, read when the command runs.
 */
package app.tour.map

import app.map7.MapActions

internal class RouteUpdater(
        private val owner: MapPresenter
) : (MapActions) -> Unit {
    override fun invoke(actions: MapActions) = actions.setTrackingEnabled(owner.trackingEnabled)
}
