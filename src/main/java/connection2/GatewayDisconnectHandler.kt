/*
 * On a gateway stream error, disconnects the owner's lwpConnector; the error itself is ignored.
 */
package connection2

class GatewayDisconnectHandler(private val owner: GatewayConnection) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        owner.lwpConnector.disconnect()
    }
}
