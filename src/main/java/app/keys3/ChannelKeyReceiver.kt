/*
 * Turns key broadcasts from PTT, channel and SOS buttons into calls on the CallControls handler.
 */
package app.keys3

import android.content.Context
import android.content.Intent
import app.call.CallControls
import app.intent.select.BaseReceiver

/**
 * Uses the same PTT down/up mapping as LanroRiaReceiver. The channel keys and SOS take the
 * closeScreen, showError and setMuted calls instead.
 */
class ChannelKeyReceiver(private val handler: CallControls) : BaseReceiver() {
    /**
     * Each action listed here has exactly one matching branch in onReceive.
     */
    override fun getActions(): Array<String> = arrayOf(
            "android.intent.action.PTT.down",
            "android.intent.action.PTT.up",
            "android.intent.action.CHANNELDOWN.down",
            "android.intent.action.CHANNELUP.up",
            "android.intent.action.SOS.down"
    )

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or an unlisted action matches no branch and is ignored. Each of the five
        // actions triggers a single handler call.
        when (intent?.action) {
            "android.intent.action.PTT.down" -> handler.dismiss()
            "android.intent.action.PTT.up" -> handler.hangUp()
            "android.intent.action.CHANNELDOWN.down" -> handler.closeScreen()
            "android.intent.action.CHANNELUP.up" -> handler.showError()
            "android.intent.action.SOS.down" -> handler.setMuted(true)
        }
    }

    companion object {
        val devices: Array<String> = arrayOf("E966P")
    }
}
