/*
 * Function object that shows the empty-message toast; SmsEmergencySender queues it through
 * UiThread2 when the message text is empty.
 */
package app.emergency12

import app.util.showToast
import com.norvivex.flex.ctech.R

class EmptyMessageToast(private val sender: SmsEmergencySender) : () -> Unit {
    override fun invoke() {
        showToast(sender.context, R.string.panic_call_empty_message, 1)
    }
}
