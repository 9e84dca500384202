/*
 * Passes each emitted GatewayInfo, with the owner's context, to the owner's lwpConnector.connect.
 */
package connection2

import gateway.GatewayInfo

class GatewayConnectHandler(private val owner: GatewayConnection) : Function1<GatewayInfo, Unit> {
    override fun invoke(info: GatewayInfo) {
        owner.lwpConnector.connect(owner.context, info)
    }
}
