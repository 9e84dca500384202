/*
 * Routes hotkey broadcasts for another set of device keys to call controls. getActions returns the
 * companion list for registration, and onReceive logs each intent and then dispatches on its
 * action, with several keys sharing one control.
 */
package hotkey

import android.content.Context
import android.content.Intent
import app.call.CallControls
import app.log.AppLogger
import app.intent.select.BaseReceiver

internal class HotkeyReceiver(@JvmField val controller: CallControls) : BaseReceiver() {
    override fun getActions(): Array<String> {
        return actions
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Every delivered intent reaches this log call before dispatch, whether or not its action
        // is mapped.
        AppLogger.verbose { "onReceive intent=$intent" }

        // Side2 and left both close the screen, side3 and right both show an error, and p3 up and
        // sos up both hide ringing. P1 and p2 are accepted but only logged.
        when (intent?.action) {
            "unipro.hotkey.ptt.down" -> controller.dismiss()
            "unipro.hotkey.ptt.up" -> controller.hangUp()

            "unipro.hotkey.sos.down" -> controller.setMuted(true)

            "unipro.hotkey.side2.down" -> controller.closeScreen()
            "unipro.hotkey.side3.down" -> controller.showError()

            "unipro.hotkey.left.down" -> controller.closeScreen()
            "unipro.hotkey.right.down" -> controller.showError()

            "unipro.hotkey.p3.up", "unipro.hotkey.sos.up" -> controller.hideRinging()
            "unipro.hotkey.p3.down" -> controller.setMuted(true)

            "unipro.hotkey.p1.down", "unipro.hotkey.p2.down" ->
                AppLogger.verbose { "<=onReceive not mapped action=${intent?.action}" }
        }
    }

    companion object {
        @JvmField
        val actions = arrayOf<String>(
            "unipro.hotkey.ptt.down",
            "unipro.hotkey.ptt.up",
            "unipro.hotkey.sos.down",
            "unipro.hotkey.sos.up",
            "unipro.hotkey.p1.down",
            "unipro.hotkey.p2.down",
            "unipro.hotkey.side2.down",
            "unipro.hotkey.side3.down",
            "unipro.hotkey.left.down",
            "unipro.hotkey.right.down",
            "unipro.hotkey.p3.down",
            "unipro.hotkey.p3.up",
        )

        /**
         * Model identifiers kept beside the actions; onReceive does not consult them.
         */
        @JvmField
        val deviceModels = arrayOf("ZX", "PL07", "smartphone")
    }
}
