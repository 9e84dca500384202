/*
 * Supplies the fixed log text for a reject event while connected.
 */
package connection

object LogConnectedOnReject : Function0<String> {
    override fun invoke(): String {
        return "StateConnected EventOnReject"
    }
}
