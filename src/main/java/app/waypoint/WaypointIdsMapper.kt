/*
 * Turns a list of waypoints into their ids, in the same order.
 */
package app.waypoint

import app.zone.Waypoint

@SuppressWarnings("ALL")
internal object
WaypointIdsMapper : Function1<List<Waypoint>, List<Int>> {

    override fun invoke(iterable: List<Waypoint>) = iterable.map { it.id }

}
