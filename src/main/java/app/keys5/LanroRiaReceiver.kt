/*
 * Routes PTT, knob, SOS and P1/P2 key broadcasts to CallControls. getActions exposes ACTIONS, and
 * onReceive dispatches by exact action string.
 */
package app.keys5

import android.content.Context
import android.content.Intent
import app.call.CallControls
import app.intent.select.BaseReceiver

internal class LanroRiaReceiver(
    private val handler: CallControls
) : BaseReceiver() {
    override fun getActions() = ACTIONS

    override fun onReceive(context: Context?, intent: Intent?) {
        // PTT down and up pair with dismiss and hangUp. P2 starts ringing and P1 stops it, and
        // knob left and right show an error or close the screen.
        when (intent?.action) {
            "android.intent.action.PTT.down" -> handler.dismiss()
            "android.intent.action.PTT.up" -> handler.hangUp()
            "android.intent.action.knob.left" -> handler.showError()
            "android.intent.action.knob.right" -> handler.closeScreen()
            "android.intent.action.SOS.down" -> handler.setMuted(muted = true)
            "android.intent.action.P2.down" -> handler.startRinging()
            "android.intent.action.P1.down" -> handler.stopRinging()
        }
    }

    companion object {
        /**
         * Public model list; ACTIONS below stays private to the companion.
         */
        val MODELS = arrayOf("TM-7", "TM-7P", "TM-7Plus", "TM-9")
        private val ACTIONS = arrayOf(
            "android.intent.action.PTT.down",
            "android.intent.action.PTT.up",
            "android.intent.action.knob.left",
            "android.intent.action.knob.right",
            "android.intent.action.SOS.down",
            "android.intent.action.P1.down",
            "android.intent.action.P2.down"
        )
    }
}
