/*
 * Maps four down and up broadcast actions onto CallControls calls. On SOS, down mutes and up hides
 * the ringing. On PTT, down dismisses and up hangs up.
 */
package app.hardwarekey

import android.content.Context
import android.content.Intent
import app.call.CallControls
import app.log.AppLogger
import app.intent.select.BaseReceiver

class LolaageKeyReceiver constructor(controller: CallControls) : BaseReceiver() {

    private val controller: CallControls = controller

    override fun getActions(): Array<String> = ACTIONS

    override fun onReceive(context: Context?, intent: Intent?) {
        AppLogger.verbose { "=>onReceive $intent" }
        // No extras are read; the action string alone selects the call, and any unlisted action
        // does nothing.
        val action = intent?.action ?: return

        when (action) {
            "lolaage.sos.down" -> controller.setMuted(true)
            "lolaage.sos.up" -> controller.hideRinging()
            "lolaage.ptt.down" -> controller.dismiss()
            "lolaage.ptt.up" -> controller.hangUp()
        }
    }

    companion object {
        /**
         * getActions returns this array, so it lists exactly the actions the when handles.
         */
        @JvmField
        val ACTIONS: Array<String> = arrayOf("lolaage.ptt.down", "lolaage.ptt.up", "lolaage.sos.down", "lolaage.sos.up")
        @JvmField
        val SUPPORTED_MODELS: Array<String> = arrayOf("SDJW-S1")
    }

}
