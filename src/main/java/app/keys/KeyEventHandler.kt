/*
 * Maps one hardware key to call actions. Pressing the key dismisses through CallControls, and
 * releasing it hangs up. Any other key returns false, which leaves the event unhandled.
 * Registration, initialization and pause do nothing.
 */
package app.keys

import android.content.Context
import android.view.KeyEvent
import app.call.CallControls
import app.intent.select.HardwareKeyReceiver
import app.log.AppLogger

class KeyEventHandler(private val controller: CallControls) : HardwareKeyReceiver {
    override fun register(ctx: Context) {}
    override fun initialize() {}

    /**
     * repeatCount 0 limits this to the first down event, so holding the key calls dismiss once.
     * Returning true consumes the event.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 266 is KeyEvent.KEYCODE_STEM_2
        if (keyCode == 266 && event.repeatCount == 0) {
            AppLogger.verbose { "onKeyDown" }
            controller.dismiss()
            return true
        } else return false
    }

    /**
     * Returns false for other keys and for repeats, so only a matching release calls hangUp.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == 266 && event.repeatCount == 0) {
            AppLogger.verbose { "onKeyUp" }
            controller.hangUp()
            return true
        } else return false
    }

    override fun onPause() {}
}
