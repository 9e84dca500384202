/*
 * Builds an unregistration log line; the cast requires a HardwareBroadcastReceiver.
 */
package app.intent.select

internal class UnregisterReceiversLog(private val receiver: ActionReceiver) : () -> String {
    override fun invoke(): String {
        return "unregisterBroadcastReceivers ${(receiver as HardwareBroadcastReceiver).receiver::class.java.simpleName}"
    }
}
