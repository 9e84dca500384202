package gateway

/** The gateway connection (REST services and event streams) that the gateway manager hands out. */
typealias GatewayInfo = app.connection.ConnectionGatewayManager
