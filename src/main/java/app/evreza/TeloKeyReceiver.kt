/*
 * Maps hardware-key broadcasts to CallControls calls. getActions supplies the ACTIONS list through
 * the BaseReceiver override, and onReceive switches on each incoming action string. PTT press and
 * release go to dismiss and hangUp, and the forward, backward and volume keys go to screen and
 * control calls. SOS press turns muting on, and the settings-input action only logs the
 * DIGITAL_KEY_NAME supplier.
 */
package app.evreza

import android.content.Context
import android.content.Intent
import app.call.CallControls
import app.intent.select.BaseReceiver
import app.log.AppLogger

/*
Test from an ADB shell:
am broadcast -a com.android.action.KEYCODE_VOLUME_UP
am broadcast -a com.android.action.KEYCODE_VOLUME_DOWN
am broadcast -a com.android.action.KEYCODE_FORWARD_NEW
am broadcast -a com.android.action.KEYCODE_BACKWARD
am broadcast -a android.intent.action.PTT.down
am broadcast -a android.intent.action.PTT.up
am broadcast -a android.intent.action.SOS.up
am broadcast -a android.intent.action.SOS.down
*/

internal class TeloKeyReceiver(private val handler: CallControls)
    : BaseReceiver() {
    override fun getActions() = ACTIONS

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or a null action ends here; context is never read.
        val action = intent?.action ?: return
        // There is no else branch, so a listed action without a case here, such as SOS.up, has no
        // effect.
        when (action) {
            "android.intent.action.PTT.down" -> handler.dismiss()
            "android.intent.action.PTT.up" -> handler.hangUp()
            "com.android.action.KEYCODE_FORWARD_NEW" -> handler.closeScreen()
            "com.android.action.KEYCODE_BACKWARD" -> handler.showError()
            "android.intent.action.SOS.down" -> handler.setMuted(true)
            "android.intent.action.start.teloSetting.INPUT" -> AppLogger.verbose(DIGITAL_KEY_NAME)
            "com.android.action.KEYCODE_VOLUME_DOWN" -> handler.hideCallInfo()
            "com.android.action.KEYCODE_VOLUME_UP" -> handler.enableControls()
        }
    }

    companion object {
        /**
         * Public, unlike ACTIONS, so code outside the companion can read it.
         */
        val MODELS = arrayOf("TELO_TE300", "TELO_TE300K")
        private val ACTIONS = arrayOf(
            "android.intent.action.PTT.down",
            "android.intent.action.PTT.up",
            "com.android.action.KEYCODE_FORWARD_NEW",
            "com.android.action.KEYCODE_BACKWARD",
            "android.intent.action.SOS.down",
            "android.intent.action.SOS.up",
            "com.android.action.KEYCODE_VOLUME_DOWN",
            "com.android.action.KEYCODE_VOLUME_UP",
            "android.intent.action.start.teloSetting.INPUT"
        )
    }
}
