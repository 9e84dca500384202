package app.gateway

/** The gateway (REST and server events) under the name the map and call-request code import. */
typealias GatewayHelper = app.emergency9.EmergencyApi
