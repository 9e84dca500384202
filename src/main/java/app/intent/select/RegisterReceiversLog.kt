/*
 * Builds a registration log line; the cast requires a HardwareBroadcastReceiver.
 */
package app.intent.select

internal class RegisterReceiversLog(private val receiver: ActionReceiver) : () -> String {
    override fun invoke(): String {
        return "registerBroadcastReceivers ${(receiver as HardwareBroadcastReceiver).receiver::class.java.simpleName}"
    }
}
