/*
 * Map-side display contract for clearing, resetting, drawing waypoints and routes, and removing
 * waypoints by id.
 */
package app.waypoint

import app.zone.Waypoint

interface MapView2 {
    fun reset()
    fun clear()
    fun showWaypoints(waypoints: Collection<Waypoint>)
    fun showRoute(route: Waypoint)
    fun removeWaypoints(ids: Collection<Int>)
}
