/*
 * Turns button broadcasts into CallControls calls. Camera-key press and release dismiss and hang
 * up, SOS press mutes, the voice key announces the channel name, and two extension keys show an
 * error or close the screen.
 */
package app.keys5

import android.content.Context
import android.content.Intent
import app.call.CallControls
import app.intent.select.BaseReceiver

internal class ActionKeyReceiver(
    private val handler: CallControls
) : BaseReceiver() {
    override fun getActions() = ACTIONS

    override fun onReceive(context: Context?, intent: Intent?) {
        // For a null intent, intent?.action is null and matches no branch, as do the registered
        // knob and SOS.up actions.
        when (intent?.action) {
            "com.dfl.a9.camdown" -> handler.dismiss()
            "com.dfl.a9.camup" -> handler.hangUp()
            "android.intent.action.SOS.down" -> handler.setMuted(muted = true)
            // The voice key speaks the current channel's name.
            "com.android.extKey.voice.down" -> handler.pronounceCurrentChannelName()
            "com.android.extKey.one.down" -> handler.showError()
            "com.android.extKey.two.down" -> handler.closeScreen()
        }
    }

    companion object {
        val MODELS = arrayOf("tvz805")
        private val ACTIONS = arrayOf(
            "com.dfl.a9.camdown",
            "com.dfl.a9.camup",
            "android.intent.action.SOS.down",
            "android.intent.action.SOS.up",
            "com.android.extKey.one.down",
            "com.android.extKey.two.down",
            "android.intent.action.knob.right",
            "android.intent.action.knob.left",
            "android.intent.action.knob.down",
            "com.android.extKey.voice.down"
        )
    }
}
