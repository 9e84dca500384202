/*
 * Handles the map service's reply to an added waypoint: on success it stores the first returned
 * waypoint by id and shows every waypoint in the id map; otherwise it only logs the error.
 */
package app.waypoint

import app.log.AppLogger
import app.zone.WaypointsResult

@SuppressWarnings("ALL")
internal class
WaypointResultHandler(private val store: WaypointPresenter) : Function1<WaypointsResult, Unit> {

    override fun invoke(result: WaypointsResult) {
        // A null success flag counts as failure.
        if (result.success == true) {
            val firstWaypoint = result.waypoints?.firstOrNull()
            if (firstWaypoint != null) store.waypointsById[firstWaypoint.id] = firstWaypoint

            store.view?.showWaypoints(
                store.waypointsById.values.toList()
            )
        } else {
            AppLogger.verbose { "Error creating a waypoint: ${result.error}" }
        }

    }
}
