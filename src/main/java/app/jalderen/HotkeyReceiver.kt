/*
 * Maps hotkey broadcasts onto CallControls. PTT and SOS press and release each call one action,
 * while channel broadcasts compare the new channel number with the previous one to step forward or
 * back. lastChannel is the only state and is updated after every channel broadcast.
 */
package app.jalderen

import android.content.Context
import android.content.Intent
import app.call.CallControls
import app.intent.select.BaseReceiver
import app.log.logVerbose

class HotkeyReceiver(private val controller: CallControls) : BaseReceiver() {

    @Volatile
    private var lastChannel = -1

    /**
     * Called when the BroadcastReceiver is receiving an Intent broadcast.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            "alk.hotkey.ptt.down" -> {
                controller.dismiss()
            }
            "alk.hotkey.ptt.up" -> {
                controller.hangUp()
            }
            "alk.hotkey.sos.down" -> {
                controller.setMuted(true)
            }
            "alk.hotkey.sos.up" -> {
                controller.hideRinging()
            }
            "alk.hotkey.channel" -> {
                val frequency = intent.getIntExtra("key", -1)
                logVerbose {
                    StringBuilder().append("Jalderen onReceive frequency prev=")
                            .append(lastChannel).append(" cur=").append(frequency).toString()
                }
                // Only single steps act: 3 to 4 calls closeScreen, 4 to 3 calls showError, and 3
                // to 6 or a repeat does nothing. From the initial -1, a first reading of 0 counts
                // as a step up.
                when(frequency - lastChannel) {
                    1 -> {
                        controller.closeScreen()
                    }
                    -1 -> {
                        controller.showError()
                    }
                }
                // This is updated whatever the difference, so a jump resets the reference point
                // for the next step.
                lastChannel = frequency
            }
        }
    }

    override fun getActions(): Array<String> {
        return hotkeyActions
    }

    companion object {

        val hotkeyActions = arrayOf(
            "alk.hotkey.ptt.down",
            "alk.hotkey.ptt.up",
            "alk.hotkey.sos.down",
            "alk.hotkey.sos.up",
            "alk.hotkey.channel")

        val supportedModels = arrayOf("V920")
    }

}
