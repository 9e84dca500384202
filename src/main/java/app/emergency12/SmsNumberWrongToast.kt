/*
 * Function object that shows the wrong-number toast; sendEmergency queues it when the phone number
 * fails Patterns.PHONE.
 */
package app.emergency12

import app.util.showToast
import com.norvivex.flex.ctech.R

class SmsNumberWrongToast(private val sender: SmsEmergencySender) : () -> Unit {
    override fun invoke() {
        showToast(sender.context, R.string.panic_call_sms_number_wrong, 1)
    }
}
