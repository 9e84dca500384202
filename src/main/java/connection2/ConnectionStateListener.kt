/*
 * Turns connection state changes into reconnect steps for the owning GatewayConnection, using its
 * reconnecting flag as a one-shot marker between a lost connection and the next synchronised
 * state.
 */
package connection2

import app.rx.ext.DisposableExt

class ConnectionStateListener(val gateway: GatewayConnection) :
    ConnectionService {
    override fun onConnectionStateChanged(info: ConnectionInfo) {
        val owner = gateway
        if (info.state === ConnectionInfo.ConnectionState.ConnectionLost) {
            owner.reconnecting.set(true)
            owner.lwpConnector.reconnect()
        }
        // compareAndSet clears the flag, so only the first Synchronised after a loss subscribes a
        // ReconnectHandler.
        if (info.state === ConnectionInfo.ConnectionState.Synchronised && owner.reconnecting.compareAndSet(true, false)) {
            val disposables = owner.disposables
            val gatewayInfo = owner.gatewayConnector.connection
            val observer = gatewayInfo.subscribe(ReconnectHandler(owner)::invoke, ReconnectErrorHandler::invoke)
            DisposableExt.add(disposables, observer)
        }
    }
}
