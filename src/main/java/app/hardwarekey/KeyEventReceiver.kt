/*
 * Receives key-event broadcasts and maps three hardware key codes, each with two action values,
 * onto CallControls calls. getActions returns the single action this receiver handles. onReceive
 * checks that action again, reads the key code and action extras, and makes one call for each
 * known pair. Any other pair is logged and ignored.
 */
package app.hardwarekey

import android.content.Context
import android.content.Intent
import app.call.CallControls
import app.log.AppLogger
import app.intent.select.BaseReceiver

class KeyEventReceiver constructor(controller: CallControls) : BaseReceiver() {

    private val controller: CallControls = controller

    override fun getActions(): Array<String> = KEY_ACTIONS

    override fun onReceive(context: Context?, intent: Intent?) {
        AppLogger.verbose { "onReceive intent=$intent" }
        // A null intent, or one without an action, returns here before any extra is read.
        val type = intent?.action ?: return
        if (intent != null && type == "com.lolaage.keyEvent") {
            // Both extras default to 0 when absent. A missing key code matches no branch, but a
            // missing action value reads as 0 and takes the first branch of a matched key, such as
            // dismiss for 313.
            val keyCode = intent.getIntExtra("com.lolaage.keyEvent.keyCode", 0)
            val actionType = intent.getIntExtra("com.lolaage.keyEvent.KeyEventAction", 0)
            when (keyCode) {
                // PTT key
                313 -> {
                    AppLogger.verbose { "onReceive PTT action=$actionType" }
                    when (actionType) {
                        0 -> controller.dismiss()
                        1 -> controller.hangUp()
                    }
                }

                // SOS key
                292 -> {
                    AppLogger.verbose { "onReceive SOS action=$actionType" }
                    when (actionType) {
                        0 -> controller.setMuted(true)
                        1 -> controller.hideRinging()
                    }
                }

                // channel key
                317 -> {
                    AppLogger.verbose { "onReceive CHN action=$actionType" }
                    when (actionType) {
                        0 -> controller.closeScreen()
                        1 -> controller.showError()
                    }
                }
            }
        }
    }

    companion object {
        @JvmField
        val DEVICE_MODELS: Array<String> = arrayOf("DQSD-F2")
        @JvmField
        val KEY_ACTIONS: Array<String> = arrayOf("com.lolaage.keyEvent")
    }

}
