/*
 * On a gateway stream error, disconnects the owner's restConnector; the error itself is ignored.
 */
package connection2

class RestDisconnectHandler(private val owner: GatewayConnection) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        owner.restConnector.disconnect()
    }
}
