/*
 * Maps the single key-event action this receiver listens for onto CallControls, choosing by the
 * keycode and action int extras rather than by the intent action.
 */
package device.sos

import android.content.Context
import android.content.Intent
import app.call.CallControls
import app.intent.select.BaseReceiver
import app.log.AppLogger

class MeigKeyReceiver(private val listener: CallControls)
: BaseReceiver()
{
    override fun getActions(): Array<String> = meigActions
    override fun onReceive(context: Context?, intent: Intent?): Unit = AppLogger.verbose { "onReceive $intent" }.run {
        // Missing extras or a null intent give -1, which no branch accepts, so such intents reach
        // the error log.
        val keyCode = intent?.getIntExtra("keycode", -1) ?: -1
        val keyAction = intent?.getIntExtra("action", -1) ?: -1

        if((keyCode == 142) && isKnownAction(keyAction)) {
            if(keyAction == 0) {
                listener.dismiss()
            } else {
                listener.hangUp()
            }
        } else if(keyCode == 132 && isKnownAction(keyAction)) {
            if(keyAction == 0) {
                listener.setMuted(true)
            } else {
                listener.hideRinging()
            }
        } else {
			AppLogger.error {"onReceive invalid keyCode=${keyCode} keyAction´${keyAction}"}
		}
    }

	companion object {
		val meigActions = arrayOf("com.meigsmart.meigkeyaccessibility.onkeyevent")

		/**
		 * Only 0 and 1 pass; e.g. action 2 with keycode 142 is logged as invalid.
		 */
		fun isKnownAction(keyAction: Int): Boolean = (keyAction in arrayOf(0, 1))

		val modelNames = arrayOf("ST-400R")
	}
}
