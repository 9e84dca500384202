/*
 * Forwards each Boolean it receives to the activity's initCapture, acting like a bound method
 * reference.
 */
package ptv.call.session

import com.norvivex.flex.features.ptv_call.ui.view.TTPtvActivity

class InitCaptureRef(private val receiver: TTPtvActivity) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        receiver.initCapture(value)
    }
}
