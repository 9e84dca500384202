/*
 * Maps hard-key broadcasts onto call controls. onReceive dispatches on the intent action, and
 * getActions exposes ACTIONS through the BaseReceiver override. The FN action carries its press
 * phase as an int extra, while each PTT action stands for a single phase. The companion also holds
 * CONQUEST_MODELS, which LedNotifier matches against the device model.
 */
package app.mitenex

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import app.call.CallControls
import app.intent.select.BaseReceiver
import app.log.AppLogger

/**
 * Chivin PTT and FN hard-key receiver.
 *
 * PTT down and up call [CallControls.dismiss] and [CallControls.hangUp]. FN down and up call
 * [CallControls.setMuted] and [CallControls.hideRinging]. Camera key broadcasts are only logged.
 */
internal class LanroRiaReceiver(
    private val controller: CallControls,
) : BaseReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        AppLogger.verbose { "onReceive $intent" }

        // A null intent gives a null action, which falls through every branch.
        when (intent?.action) {
            "android.intent.action.FN" -> {
                // The extra is read as an int and compared with KeyEvent.ACTION_DOWN (0) and
                // ACTION_UP (1). A missing extra yields -1, which matches neither branch, so
                // nothing is called.
                when (intent.getIntExtra(Intent.EXTRA_KEY_EVENT, -1)) {
                    KeyEvent.ACTION_DOWN -> controller.setMuted(true)
                    KeyEvent.ACTION_UP -> controller.hideRinging()
                }
            }

            "com.chivin.action.MEDIA_PTT_UP" -> controller.hangUp()

            "com.chivin.action.MEDIA_PTT_DOWN" -> controller.dismiss()

            "com.android.action.tdccamera.down",
            "com.android.action.tdccamera.up" -> {
                AppLogger.verbose { "onReceive ${intent.action} not handled" }
            }
        }
    }

    override fun getActions(): Array<String> = ACTIONS

    companion object {
        // Broadcast actions this receiver listens for.
        val ACTIONS = arrayOf(
            "com.chivin.action.MEDIA_PTT_DOWN",
            "com.chivin.action.MEDIA_PTT_UP",
            "com.android.action.tdccamera.down",
            "com.android.action.tdccamera.up",
            "android.intent.action.FN",
        )

        val CONQUEST_MODELS = arrayOf(
            "CONQUEST S21",
            "conquest_S20",
            "conquest_S16",
            "conquest-F2",
            "ILA X2",
        )
    }
}
