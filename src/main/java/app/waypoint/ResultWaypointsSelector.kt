package app.waypoint

import app.zone.Waypoint
import app.zone.WaypointsResult

@SuppressWarnings("ALL")
internal object
ResultWaypointsSelector : Function1<WaypointsResult, List<Waypoint>> {

    // A result without waypoints throws here, as a null from an Rx map would, so the stream's
    // error handler gets it.
    override fun invoke(result: WaypointsResult) = result.waypoints!!

}
