package app.waypoint

import app.connection.ConnectionGatewayManager

@SuppressWarnings("ALL")
internal object
RouteIdMapper : Function1<ConnectionGatewayManager, Any?> {

    // Returns whatever routeId() gives from the waypoint service, typed as Any?.
    override fun invoke(manager: ConnectionGatewayManager) = manager.waypointService().routeId()

}
