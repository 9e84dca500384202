package connection2

import gateway.GatewayInfo

/** After a lost link is back (Synchronised), connects LWP again with the gateway. */
class ReconnectHandler(private val owner: GatewayConnection) : Function1<GatewayInfo, Unit> {
    override fun invoke(info: GatewayInfo) {
        owner.lwpConnector.connect(owner.context, info)
    }
}
