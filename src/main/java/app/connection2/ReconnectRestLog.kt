/*
 * Supplies the fixed log text "reconnectRest" as a message function.
 */
package app.connection2

object ReconnectRestLog : () -> Any {
    override fun invoke(): Any {
        return "reconnectRest"
    }
}
