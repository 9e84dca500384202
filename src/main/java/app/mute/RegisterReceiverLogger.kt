/*
 * Log text showing the shared receiver registration flag at registration.
 */
package app.mute

object RegisterReceiverLogger : () -> String {
    override fun invoke(): String {
        return "registerReceiver registered=${IntentReceiverViewModel.registered}"
    }
}
