/*
 * Turns six key-press broadcasts into single calls on the CallControls handler passed in.
 * getActions lists those six actions.
 */
package taltevio

import android.content.Context
import android.content.Intent
import app.call.CallControls
import app.intent.select.BaseReceiver

class LanroRiaReceiver(val handler: CallControls) : BaseReceiver() {

    companion object {
        val keyActions = arrayOf("android.intent.action.PTT.down", "android.intent.action.PTT.up", "android.intent.action.SOS.down", "android.intent.action.SOS.up", "android.intent.action.CHANNELDOWN", "android.intent.action.CHANNELUP")
        val deviceModels = arrayOf("TELOX_TE320", "TELOX_TE320P", "TELOX_MT100")
    }

    override fun getActions(): Array<String> {
        return keyActions
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // If the intent or its action is null, nothing is called.
        val action = if (intent != null) intent.action else null
        if (action != null) {
            // Each listed action maps to exactly one handler call. Any action outside these six
            // matches no branch and is ignored.
            when (action) {
                "android.intent.action.CHANNELDOWN" -> handler.closeScreen()
                "android.intent.action.CHANNELUP" -> handler.showError()
                "android.intent.action.PTT.down" -> handler.dismiss()
                "android.intent.action.PTT.up" -> handler.hangUp()
                "android.intent.action.SOS.down" -> handler.setMuted(true)
                "android.intent.action.SOS.up" -> handler.hideRinging()
            }
        }
    }
}
