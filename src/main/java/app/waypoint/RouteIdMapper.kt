package app.waypoint

import app.connection.ConnectionGatewayManager
import app.zone.WaypointsResult
import io.reactivex.Observable

@SuppressWarnings("ALL")
internal object
RouteIdMapper : Function1<ConnectionGatewayManager, Observable<WaypointsResult>> {

    // Fetches the zone's waypoints from the map service.
    override fun invoke(manager: ConnectionGatewayManager) = manager.mapService.fetchZone()

}
