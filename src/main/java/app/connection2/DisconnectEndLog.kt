/*
 * Supplies the fixed log text "disconnect end" as a message function.
 */
package app.connection2

object DisconnectEndLog : () -> Any {
    override fun invoke(): Any {
        return "disconnect end"
    }
}
