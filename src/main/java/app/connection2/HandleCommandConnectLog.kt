/*
 * Supplies the fixed log text "handleCommand connect" as a message function.
 */
package app.connection2

object HandleCommandConnectLog : () -> Any {
    override fun invoke(): Any {
        return "handleCommand connect"
    }
}
