/*
 * Returns the fixed log text "disconnectFromServer" each time it is invoked.
 */
package app.connection2

object DisconnectLogger : Function0<Any?> {
    override fun invoke(): String {
        return "disconnectFromServer"
    }
}
