package app.waypoint

import app.connection.ConnectionGatewayManager
import app.zone.Waypoint
import io.reactivex.Observable

@SuppressWarnings("ALL")
internal object
RouteLengthMapper : Function1<ConnectionGatewayManager, Observable<List<Waypoint>>> {

    // Waypoints removed on the gateway, from its event streams.
    override fun invoke(manager: ConnectionGatewayManager) = manager.eventStreams.observeTaskLists()

}
