package connection2

import app.rx.ext.DisposableExt

/**
 * ConnectionLost marks a reconnect and restarts LWP. The compareAndSet lets only the first
 * Synchronised after that fetch gateway info again.
 */
class ConnectionStateListener(val gateway: GatewayConnection) :
    ConnectionStateCallback {
    override fun onConnectionState(info: ConnectionInfo) {
        val owner = gateway
        if (info.state === ConnectionInfo.ConnectionState.ConnectionLost) {
            owner.reconnecting.set(true)
            owner.lwpConnector.reconnect()
        }
        if (info.state === ConnectionInfo.ConnectionState.Synchronised && owner.reconnecting.compareAndSet(true, false)) {
            val disposables = owner.disposables
            val gatewayInfo = owner.gatewayConnector.requestGatewayInfo()
            val observer = xp.b_2(ReconnectHandler(owner)::invoke, ReconnectErrorHandler::invoke)
            gatewayInfo.a(observer)
            DisposableExt.add(disposables, observer)
        }
    }
}
