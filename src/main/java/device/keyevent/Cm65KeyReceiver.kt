/*
 * Turns CM65 key intents into call actions: each intent is logged, then a PTT press calls
 * dismiss() and a PTT release calls hangUp() on the CallControls listener.
 */
package device.keyevent

import android.content.Context
import android.content.Intent
import app.call.CallControls
import app.intent.select.BaseReceiver
import app.log.AppLogger

class Cm65KeyReceiver(private val listener: CallControls)
: BaseReceiver()
{
    override fun getActions(): Array<String> = pttActions
    override fun onReceive(context: Context?, intent: Intent?) = AppLogger.verbose { "onReceive $intent" }.run {
        when (intent?.action) {
            "com.cybertel.android.keyevent.KEY_PTT_PRESS"     -> listener.dismiss()

            "com.cybertel.android.keyevent.KEY_PTT_RELEASE"   -> listener.hangUp()
        }
    }
    companion object {
        /**
         * All four actions are returned by getActions, but the two emergency-key ones match no
         * branch in onReceive and are only logged.
         */
        val pttActions = arrayOf(
				"com.cybertel.android.keyevent.KEY_PTT_PRESS",
				"com.cybertel.android.keyevent.KEY_PTT_RELEASE",

				"com.cybertel.android.keyevent.KEY_EMER_PRESS",
				"com.cybertel.android.keyevent.KEY_EMER_RELEASE"
		)
        val modelNames = arrayOf("CM65")
    }
}
