/*
 * Passes each emitted GatewayInfo to the owner's restConnector.connect.
 */
package connection2

import gateway.GatewayInfo

class RestConnectHandler(private val owner: GatewayConnection) : Function1<GatewayInfo, Unit> {
    override fun invoke(info: GatewayInfo) {
        owner.restConnector.connect(info)
    }
}
