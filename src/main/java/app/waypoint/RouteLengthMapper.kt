package app.waypoint

import app.connection.ConnectionGatewayManager

@SuppressWarnings("ALL")
internal object
RouteLengthMapper : Function1<ConnectionGatewayManager, Any?> {

    // Reads routeLength() from the route service; the result type stays Any?.
    override fun invoke(manager: ConnectionGatewayManager) = manager.routeService().routeLength()

}
