/*
 * Merges the given waypoints into the presenter's id map, replacing entries with the same id, then
 * shows every waypoint the map holds.
 */
package app.waypoint

import app.zone.Waypoint

@SuppressWarnings("ALL")
internal class
WaypointsUpdateAction(private val store: WaypointPresenter) : Function1<List<Waypoint>, Unit> {

    override fun invoke(iterable: List<Waypoint>) {
        for (waypoint in iterable) {
            store.waypointsById[waypoint.id] = waypoint
        }

        store.view?.showWaypoints(
            store.waypointsById.values.toList()
        )
    }
}
