/*
 * Builds a selection log line naming the receiver's own class.
 */
package app.intent.select

internal class SelectReceiversLog(private val receiver: ActionReceiver) : () -> String {
    override fun invoke(): String {
        return "selectBroadcastReceivers ${receiver::class.java.simpleName}"
    }
}
