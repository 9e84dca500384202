/*
 * Handles three broadcast actions for key input. Generic key events are only logged, while PTT and
 * SOS broadcasts call CallControls actions chosen by their key-down flag. getActions exposes the
 * same three actions listed in the companion.
 */
package app.keyevent

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import app.call.CallControls
import app.intent.select.BaseReceiver
import app.log.logVerbose

class KeyEventReceiver(private val controller: CallControls) : BaseReceiver() {

    /**
     * Called when the BroadcastReceiver is receiving an Intent broadcast.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        logVerbose { StringBuilder().append("onReceive intent=").append(intent).toString() }
        // A null intent is logged above and then dropped.
        if (intent == null) {
            return
        }
        when (intent.action) {
            "device.common.BROADCAST_KEYEVENT" -> {
                // A broadcast without the KeyEvent extra returns here without logging down or up.
                val keyEvent = intent.getParcelableExtra<KeyEvent>("EXTRA_KEYEVENT")?: return
                when (keyEvent.action) {
                    KeyEvent.ACTION_DOWN -> {
                        logVerbose(KeyDownLog)
                    }
                    else -> {
                        logVerbose(KeyUpLog)
                    }
                }
            }
            "android.intent.action.PTT" -> {
                // A missing EXTRA_ISKEYDOWN defaults to false and is handled as a release, so
                // hangUp is called.
                if (intent.getBooleanExtra("EXTRA_ISKEYDOWN", false)) {
                    controller.dismiss()
                } else {
                    controller.hangUp()
                }
            }
            "android.intent.action.SOS" -> {
                // As with PTT, a missing flag counts as a release, so hideRinging runs.
                if (intent.getBooleanExtra("EXTRA_ISKEYDOWN", false)) {
                    controller.setMuted(true)
                } else {
                    controller.hideRinging()
                }
            }
        }
    }

    override fun getActions(): Array<String> {
        return keyActions
    }

    private object KeyDownLog : () -> String {
        override fun invoke() = "onReceive down"
    }

    private object KeyUpLog : () -> String {
        override fun invoke() = "onReceive up"
    }

    companion object {

        val keyActions = arrayOf(
            "device.common.BROADCAST_KEYEVENT",
            "android.intent.action.PTT",
            "android.intent.action.SOS")

        val supportedModels = arrayOf("PM85",
            "PM90")
    }
}
