/*
 * Supplies the fixed log text "disconnect", the same text as DisconnectLog.
 */
package app.connection2

object DisconnectTraceLog : () -> Any {
    override fun invoke(): Any {
        return "disconnect"
    }
}
