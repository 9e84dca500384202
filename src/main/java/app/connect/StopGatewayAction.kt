/*
 * Stops the given gateway manager; ConnectionManager.stop applies it to the current connection.
 */
package app.connect

import app.connection.ConnectionGatewayManager

internal val StopGatewayAction: (ConnectionGatewayManager) -> Unit = { it -> it.stop() }
