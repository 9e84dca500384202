/*
 * Supplies the fixed log text for entering the connecting state.
 */
package connection

object LogConnectingOnSet : Function0<String> {
    override fun invoke(): String {
        return "StateConnecting onSet"
    }
}
