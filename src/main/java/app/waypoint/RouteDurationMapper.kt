package app.waypoint

import app.connection.ConnectionGatewayManager
import app.zone.Waypoint

@SuppressWarnings("ALL")
internal object
RouteDurationMapper : Function1<ConnectionGatewayManager, mp.l_2<List<Waypoint>>> {

    // Waypoints changed on the gateway, from its event streams rather than the map service.
    override fun invoke(manager: ConnectionGatewayManager) = manager.eventStreams.observeGroupedLists()

}
