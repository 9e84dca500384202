/*
 * Turns vendor key broadcasts into call actions. The connect action dismisses the call and the
 * disconnect action turns push-to-talk off. Both alarm actions read an integer flag: 0 hides
 * ringing and 1 mutes. Any other flag value is only logged.
 */
package keyreceiver

import android.content.Context
import android.content.Intent
import app.call.CallControls
import app.intent.select.BaseReceiver
import app.log.AppLogger

class KeyEventReceiver(private val controller: CallControls) : BaseReceiver() {

    /**
     * These actions are what the base receiver registers for; actions not listed here are never
     * delivered.
     */
    override fun getActions(): Array<String> = KEYS

    override fun onReceive(context: Context?, intent: Intent?) {
        AppLogger.verbose { "onReceive intent=$intent" }
        when(intent?.action) {
            "com.hikvision.keyevent.PPTConn" -> {
                controller.dismiss()
            }
            "com.hikvision.keyevent.PPTDisConn" -> {
                controller.pttOff()
            }
            "com.hikvision.keyevent.SOSAlarm", "com.hikvision.keyevent.ALARM" -> {
                // Bundle.getInt returns 0 for a missing key, so an alarm intent with extras but no
                // flag hides ringing.
                val key = intent?.extras?.getInt("flag")
                AppLogger.verbose { "onReceive key=$key" }
                when(key) {
                    0 -> {
                        controller.hideRinging()
                    }
                    1 -> {
                        controller.setMuted(true)
                    }
                    else -> {
                        AppLogger.verbose { "onReceive unknown flag key=$key" }
                    }
                }
            }
            else -> {}
        }
    }

    companion object {
        private val KEYS = arrayOf(
            "com.hikvision.keyevent.PPTConn",
            "com.hikvision.keyevent.PPTDisConn",
            "com.hikvision.keyevent.ALARM",
            "com.hikvision.keyevent.SOSAlarm"
        )

        val MODELS = arrayOf("DS-MH2311")
    }
}
