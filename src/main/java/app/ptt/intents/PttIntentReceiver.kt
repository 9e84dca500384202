/*
 * Turns push-to-talk and SOS broadcasts into call controls: key up hangs up, key down dismisses
 * and SOS down mutes. ACTIONS lists the same three actions that onReceive handles, and getActions
 * reports them.
 */
package app.ptt.intents

import android.content.Context
import android.content.Intent
import app.call.CallControls
import app.intent.select.BaseReceiver

class PttIntentReceiver(private val controller: CallControls) : BaseReceiver() {

    override fun onReceive(ctx: Context?, intent: Intent?) {
        // A null intent gives a null action, so no branch matches and nothing happens, as with any
        // unlisted action.
        when (intent?.action) {
            "android.intent.action.PTT.up" -> {
                controller.hangUp()
            }
            "android.intent.action.PTT.down" -> {
                controller.dismiss()
            }
            "android.intent.action.SOS.down" -> {
                // This SOS broadcast mutes, whereas the emergency key in LanroRiaHandler unmutes.
                controller.setMuted(true)
            }
        }
    }

    override fun getActions(): Array<String> = ACTIONS

    companion object {

        val ACTIONS = arrayOf(
            "android.intent.action.PTT.down",
            "android.intent.action.PTT.up",
            "android.intent.action.SOS.down"
        )

        val MODELS = arrayOf(
            "TA-1362",
            "TA-1368",
            "TA-1371"
        )
    }
}
