/*
 * Supplies the fixed connect-check log text each time it is invoked.
 */
package app.adapters

object ConnectCheckMessage : Function0<String> {
    override fun invoke(): String {
        return "connect CHECK_CONN"
    }
}
