/*
 * Supplies the fixed log text for a reconnect event while connected.
 */
package connection

object LogConnectedReconnect : Function0<String> {
    override fun invoke(): String {
        return "StateConnected EventReconnect"
    }
}
