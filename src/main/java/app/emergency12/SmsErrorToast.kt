/*
 * Function object that shows the SMS-error toast; sendEmergency queues it when sendSms throws.
 */
package app.emergency12

import app.util.showToast
import com.norvivex.flex.ctech.R

class SmsErrorToast(private val sender: SmsEmergencySender) : () -> Unit {
    override fun invoke() {
        showToast(sender.context, R.string.panic_call_sms_error, 1)
    }
}
