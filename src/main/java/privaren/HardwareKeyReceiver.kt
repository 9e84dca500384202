/*
 * Maps each of eight hardware-key broadcast actions to a single call on the CallControls listener
 * passed in at construction. getActions reports the same eight strings. onReceive ignores a null
 * intent, a null action, or any other action.
 */
package privaren

import android.content.Context
import android.content.Intent
import app.call.CallControls
import app.intent.select.BaseReceiver

/**
 * Receives hardware key broadcasts (PTT, channel, SOS and function keys)
 * and forwards them to the call controls.
 */

class HardwareKeyReceiver(
    listener: CallControls,
) : BaseReceiver() {

    /**
     * Receives every forwarded key event; it is fixed at construction.
     */
    val listener: CallControls

    companion object {

        /**
         * Lists exactly the eight actions handled in onReceive; getActions returns this array.
         */
        val keyActions = arrayOf(
            "android.intent.action.PTT.down", "android.intent.action.PTT.up", "android.intent.action" +
                    ".CHANNELDOWN", "android.intent.action.CHANNELUP", "android.intent.action.SOS.down", "android.intent.action" +
                    ".SOS.up", "android.intent.action.FUN.down", "android.intent.action.FUN.longpress"
        )

        val modelNames = arrayOf("TELO_TE590P", "TE590P", "TE590P_E", "TE590P_O")
    }

    init {
        this.listener = listener
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val action: String? = intent?.action
        // With no action there is nothing to dispatch, so the broadcast is dropped.
        if (action != null) {
            // Each action triggers the listener method named in its branch, as written. For
            // example, CHANNELUP calls showError.
            when (action) {
                "android.intent.action.PTT.down" -> listener.dismiss()
                "android.intent.action.PTT.up" -> listener.hangUp()
                "android.intent.action.CHANNELDOWN" -> listener.closeScreen()
                "android.intent.action.CHANNELUP" -> listener.showError()
                "android.intent.action.SOS.down" -> listener.setMuted(true)
                // SOS release is only handled when the broadcast is flagged as forced
                "android.intent.action.SOS.up" -> if (intent?.hasExtra("force") == true && intent!!.getBooleanExtra(
                        "force", false
                    )
                ) listener.finish()
                "android.intent.action.FUN.down" -> listener.setHold(true)
                "android.intent.action.FUN.longpress" -> listener.setRecording(true)
            }
        }
    }

    /**
     * Returns the shared array itself rather than a copy.
     */
    override fun getActions(): Array<String> {
        return keyActions
    }
}
