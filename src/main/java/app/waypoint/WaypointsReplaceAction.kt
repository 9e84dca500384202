/*
 * Replaces the presenter's id map with the given waypoints and shows that list as given; with
 * duplicate ids, the map keeps the last one.
 */
package app.waypoint

import app.zone.Waypoint

@SuppressWarnings("ALL")
internal class
WaypointsReplaceAction(private val store: WaypointPresenter) : Function1<List<Waypoint>, Unit> {

    override fun invoke(list: List<Waypoint>) {
        store.waypointsById.clear()
        store.waypointsById.putAll(list.map { it.id to it })
        store.view?.showWaypoints(list)
    }
}
