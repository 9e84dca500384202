/*
 * Supplies the fixed log text "reconnect begin" as a message function.
 */
package app.connection2

object ReconnectBeginLog : () -> Any {
    override fun invoke(): Any {
        return "reconnect begin"
    }
}
