/*
 * Supplies the fixed name string for the send-call action.
 */
package app.calls

object SendCallName : () -> String {
    override fun invoke(): String {
        return "sendCall"
    }
}
