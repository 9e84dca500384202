package app.waypoint

import app.connection.ConnectionGatewayManager
import app.zone.WaypointsResult

@SuppressWarnings("ALL")
internal object
RouteIdMapper : Function1<ConnectionGatewayManager, mp.l_2<WaypointsResult>> {

    // Fetches the zone's waypoints from the map service.
    override fun invoke(manager: ConnectionGatewayManager) = manager.mapService.fetchZone()

}
