/*
 * Supplies the fixed log text for receiving a call.
 */
package app.calls

object ReceiveCallLogMessage : () -> String {
    override fun invoke(): String {
        return "IR recvCall"
    }
}
