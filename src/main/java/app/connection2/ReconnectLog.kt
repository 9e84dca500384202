/*
 * Supplies the fixed log text "reconnect" as a message function.
 */
package app.connection2

object ReconnectLog : () -> Any {
    override fun invoke(): Any {
        return "reconnect"
    }
}
