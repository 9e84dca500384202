/*
 * Supplies the fixed log text "disconnect" as a message function.
 */
package app.connection2

object DisconnectLog : () -> Any {
    override fun invoke(): Any {
        return "disconnect"
    }
}
