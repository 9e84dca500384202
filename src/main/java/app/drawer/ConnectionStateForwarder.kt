/*
 * Pushes the state of each connection change onto the owner's connectionState subject.
 */
package app.drawer

import connection2.ConnectionInfo
import connection2.ConnectionService

class ConnectionStateForwarder(
        private val owner: MainViewModel
) : ConnectionService {
    override fun onConnectionStateChanged(connectionInfo: ConnectionInfo) {
        owner.connectionState.onNext(connectionInfo.state)
    }
}
