/*
 * Supplies the fixed log text "reconnectRest begin" as a message function.
 */
package app.connection2

object ReconnectRestBeginLog : () -> Any {
    override fun invoke(): Any {
        return "reconnectRest begin"
    }
}
