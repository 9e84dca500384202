/*
 * Turns key broadcasts from PTT, forward and backward keycodes, and FUNC presses into calls on the
 * CallControls handler. The seven actions returned by getActions are the same seven matched in
 * onReceive, and each ends in one handler call.
 */
package app.keys3

import android.content.Context
import android.content.Intent
import app.call.CallControls
import app.intent.select.BaseReceiver
import app.log.AppLogger

internal class LanroRiaReceiver(private val handler: CallControls) : BaseReceiver() {
    override fun getActions(): Array<String> = arrayOf(
        "android.intent.action.PTT.down",
        "android.intent.action.PTT.up",
        "com.android.action.KEYCODE_FORWARD_NEW",
        "com.android.action.KEYCODE_BACKWARD",
        "android.intent.action.FUNC.down",
        "android.intent.action.FUNC.up",
        "android.intent.action.FUNC_LONG_PRESS"
    )

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or any other action matches no branch and does nothing.
        when (intent?.action) {
            "android.intent.action.PTT.down" -> handler.dismiss()
            "android.intent.action.PTT.up" -> handler.hangUp()
            "com.android.action.KEYCODE_FORWARD_NEW" -> handler.closeScreen()
            "com.android.action.KEYCODE_BACKWARD" -> handler.showError()
            "android.intent.action.FUNC.down" -> handler.setMuted(true)
            "android.intent.action.FUNC.up" -> handler.hideRinging()
            "android.intent.action.FUNC_LONG_PRESS" -> {
                AppLogger.verbose { "onReceive long press" }
                // A long press gets the same setMuted(true) as FUNC.down, plus a verbose log line.
                handler.setMuted(true)
            }
        }
    }

    companion object {
        val devices: Array<String> = arrayOf("E550")
    }
}
