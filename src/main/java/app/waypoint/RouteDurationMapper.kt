package app.waypoint

import app.connection.ConnectionGatewayManager

@SuppressWarnings("ALL")
internal object
RouteDurationMapper : Function1<ConnectionGatewayManager, Any?> {

    // Reads routeDuration() from the route service, not the waypoint service.
    override fun invoke(manager: ConnectionGatewayManager) = manager.routeService().routeDuration()

}
