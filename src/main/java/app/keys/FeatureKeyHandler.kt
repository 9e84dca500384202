package app.keys

import android.content.Context
import android.view.KeyEvent
import app.call.CallControls
import app.intent.select.HardwareKeyReceiver
import app.log.AppLogger

/**
 * The device's feature key as Android reports it, the programmable red key (the SOS key): pressing
 * it starts the emergency with its sensor check and releasing it lets the emergency key go up, as
 * the SOS key's intents do (KeyReceiver). Other keys are left to the next handler.
 */
class FeatureKeyHandler(private val controls: CallControls) : HardwareKeyReceiver {
    override fun register(ctx: Context) {}
    override fun initialize() {}

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_PROG_RED) return false
        // A held key repeats its down event; only the first one starts the emergency.
        if (event.repeatCount == 0) {
            AppLogger.verbose { "onKeyDown feature key" }
            controls.setMuted(true)
            controls.showDetails()
        }
        return true
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_PROG_RED) return false
        AppLogger.verbose { "onKeyUp feature key" }
        controls.hideRinging()
        return true
    }

    override fun onPause() {}

    companion object {
        @JvmStatic fun create(controls: CallControls): HardwareKeyReceiver = FeatureKeyHandler(controls)
    }
}
