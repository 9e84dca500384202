/*
 * Supplies the fixed log text for a check event while connected.
 */
package connection

object LogConnectedCheck : Function0<String> {
    override fun invoke(): String {
        return "StateConnected EventCheck"
    }
}
