/*
 * Handles raw key events for the call controls. Volume up and down act like the rotary left and
 * right turns, and releasing enter flips rotaryDirectMode and the speakerphone the same way the
 * rotary press does. Key code 266 triggers onP1 on release. initialize, register and onPause do
 * nothing.
 */
package app.hotkey

import android.content.Context
import android.view.KeyEvent
import app.call.AppCallController
import app.intent.select.HardwareKeyReceiver
import app.log.AppLogger

class KeyEventHandler(
    private val controller: AppCallController
) : HardwareKeyReceiver {

    private var rotaryDirectMode: Boolean = true

    override fun initialize() {}

    override fun register(ctx: Context) {}

    override fun onPause() {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        AppLogger.verbose { "Caltta onKeyDown keyCode=$keyCode keyEvent=$event" }
        return when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                // The command runs on key down, chosen by the mode, which starts true.
                if (rotaryDirectMode) controller.closeScreen() else controller.enableControls()
                true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (rotaryDirectMode) controller.showError() else controller.hideCallInfo()
                true
            }
            // Down events for these keys are claimed with no action, because their actions run on
            // key up.
            KeyEvent.KEYCODE_ENTER, 266 -> true
            else -> false
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        AppLogger.verbose { "Caltta onKeyUp keyCode=$keyCode keyEvent=$event" }
        return when (keyCode) {
            KeyEvent.KEYCODE_ENTER -> {
                rotaryDirectMode = !rotaryDirectMode
                controller.setSpeakerphone(rotaryDirectMode)
                true
            }
            // Returning true claims the release of a volume press whose action already ran on key
            // down.
            KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> true
            266 -> {
                controller.onP1()
                true
            }
            else -> false
        }
    }
}
