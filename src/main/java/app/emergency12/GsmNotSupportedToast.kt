/*
 * Function object that shows the GSM-not-supported toast; SmsEmergencySender queues it when the
 * telephony feature, the GSM feature or a SIM is missing.
 */
package app.emergency12

import app.util.showToast
import com.norvivex.flex.ctech.R

class GsmNotSupportedToast(private val sender: SmsEmergencySender) : () -> Unit {
    override fun invoke() {
        showToast(sender.context, R.string.panic_call_gsm_not_supported, 1)
    }
}
