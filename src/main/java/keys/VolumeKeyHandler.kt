/*
 * Turns volume-down and pound key events into call actions on CallControls. register takes a
 * snapshot: volume-down is armed when video is enabled, pound when the call is connected. Only
 * armed keys act: key-down dismisses, key-up hangs up, and both consume the event. The flags stay
 * as they were until register runs again.
 */
package keys

import android.content.Context
import android.view.KeyEvent
import app.call.CallControls
import app.intent.select.HardwareKeyReceiver
import app.log.AppLogger

class VolumeKeyHandler(
    private val playback: CallControls
) : HardwareKeyReceiver {

    /**
     * Only these two key codes are tracked, and both start unarmed.
     */
    private val keyStates = linkedMapOf(
            KeyEvent.KEYCODE_VOLUME_DOWN to false,
            KeyEvent.KEYCODE_POUND to false
    )

    override fun initialize() {
    }

    override fun register(context: Context) {
        AppLogger.verbose(OnCreateTag)

        keyStates[KeyEvent.KEYCODE_VOLUME_DOWN] = playback.isVideoEnabled()
        keyStates[KeyEvent.KEYCODE_POUND] = playback.isConnected()
    }

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        // Untracked key codes give null here, which fails the check, so the event is returned
        // unconsumed.
        if (keyStates[keyCode] == true) {
            AppLogger.verbose(OnKeyDownTag)

            playback.dismiss()

            return true
        }

        return false
    }

    override fun onPause() {
    }

    override fun onKeyUp(
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        // Uses the same armed flags as onKeyDown, so one press of an armed key dismisses and then
        // hangs up.
        if (keyStates[keyCode] == true) {
            AppLogger.verbose(OnKeyUpTag)

            playback.hangUp()

            return true
        }

        return false
    }

    /**
     * Lazy log tags for the register and key callbacks.
     */
    internal object OnCreateTag : () -> String {

        override fun invoke(): String {
            return "onCreate"
        }
    }

    internal object OnKeyDownTag : () -> String {

        override fun invoke(): String {
            return "onKeyDown"
        }
    }

    internal object OnKeyUpTag : () -> String {

        override fun invoke(): String {
            return "onKeyUp"
        }
    }
}
