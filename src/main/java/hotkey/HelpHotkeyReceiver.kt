/*
 * Routes hotkey broadcasts to call controls. getActions exposes the companion action list for
 * registration, and onReceive switches on the intent action to call one CallControls method per
 * key event.
 */
package hotkey

import android.content.Context
import android.content.Intent
import app.call.CallControls
import app.intent.select.BaseReceiver

internal class HelpHotkeyReceiver(@JvmField val controller: CallControls) : BaseReceiver() {
    override fun getActions(): Array<String> {
        return actions
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent, or an action with no branch below, matches nothing and does nothing.
        when (intent?.action) {
            "unipro.hotkey.ptt.down" -> controller.dismiss()
            "unipro.hotkey.help.up" -> {
                controller.hideRinging()
            }

            "unipro.hotkey.help.down" -> controller.setMuted(true)
            "unipro.hotkey.ptt.up" -> controller.hangUp()
            "unipro.hotkey.volumedown.down" -> controller.closeScreen()
            "unipro.hotkey.volumeup.down" -> controller.showError()
        }
    }

    companion object {
        /**
         * Shared by every instance. The when branches in onReceive must name the same strings for
         * a key to have any effect.
         */
        @JvmField
        val actions = arrayOf(
            "unipro.hotkey.ptt.down",
            "unipro.hotkey.ptt.up",
            "unipro.hotkey.help.down",
            "unipro.hotkey.help.long",
            "unipro.hotkey.help.up",
            "unipro.hotkey.volumedown.down",
            "unipro.hotkey.volumeup.down"
        )

        @JvmField
        val deviceModels = arrayOf("m6_h")
    }
}
