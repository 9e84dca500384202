/*
 * Supplies the fixed log text "reconnectRest", the same text as ReconnectRestLog.
 */
package app.connection2

object ReconnectRestMessage : () -> Any {
    override fun invoke(): Any {
        return "reconnectRest"
    }
}
