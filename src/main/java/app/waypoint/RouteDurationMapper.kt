package app.waypoint

import app.connection.ConnectionGatewayManager
import app.zone.Waypoint
import io.reactivex.Observable

@SuppressWarnings("ALL")
internal object
RouteDurationMapper : Function1<ConnectionGatewayManager, Observable<List<Waypoint>>> {

    // Waypoints changed on the gateway, from its event streams rather than the map service.
    override fun invoke(manager: ConnectionGatewayManager) = manager.eventStreams.observeGroupedLists()

}
