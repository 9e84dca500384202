/*
 * Log text showing the shared registration flag when unregistering.
 */
package app.mute

object UnregisterReceiverLogger : () -> String {
    override fun invoke(): String {
        return "unregisterReceiver registered=${IntentReceiverViewModel.registered}"
    }
}
