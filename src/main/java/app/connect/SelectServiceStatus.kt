/*
 * Selects a gateway's service status and turns it into a stream through observe().
 */
package app.connect

import app.connection.ConnectionGatewayManager

internal val SelectServiceStatus = { it: ConnectionGatewayManager -> it.serviceStatus().observe() }
