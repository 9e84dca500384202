/*
 * Forwards each connection state change reported by the connection service to the owning
 * IndoorPositioningService.
 */
package app.indoor.positioning

import connection2.ConnectionInfo
import connection2.ConnectionService

class ConnectionStateListener(
    private val owner: IndoorPositioningService
) : ConnectionService {

    override fun onConnectionStateChanged(info: ConnectionInfo) {
        owner.onConnectionStateChanged(info.state)
    }
}
