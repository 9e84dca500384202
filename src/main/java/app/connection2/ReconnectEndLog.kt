/*
 * Supplies the fixed log text "reconnect end" as a message function.
 */
package app.connection2

object ReconnectEndLog : () -> Any {
    override fun invoke(): Any {
        return "reconnect end"
    }
}
