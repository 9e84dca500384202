/*
 * Supplies the fixed log text for a disconnect event while connected.
 */
package connection

object LogConnectedDisconnect : Function0<String> {
    override fun invoke(): String {
        return "StateConnected EventDisconnect"
    }
}
