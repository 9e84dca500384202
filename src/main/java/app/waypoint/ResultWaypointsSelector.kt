package app.waypoint

import app.zone.Waypoint
import app.zone.WaypointsResult

@SuppressWarnings("ALL")
internal object
ResultWaypointsSelector : Function1<WaypointsResult, List<Waypoint>?> {

    // May return null, so callers must handle a result without waypoints.
    override fun invoke(result: WaypointsResult) = result.waypoints

}
