package app.optional

import app.connection.ConnectionGatewayManager

/** The current gateway connection, or none (value null) after a disconnect. */
class ConnectionHolder(val value: ConnectionGatewayManager?)
