/*
 * Declares a broadcast receiver for twelve button intent actions (PTT, SOS and channel keys, each
 * for BT and RSM, with down and up). getActions hands that list to the base class, and onReceive
 * only writes a verbose log of the received intent.
 */
package belmelio

import android.content.Context
import android.content.Intent
import android.media.cts.IntentLogText
import android.os.Build
import app.intent.select.BaseReceiver
import app.log.AppLogger
import unnamed.LogBuilder

class FenbeTecReceiver : BaseReceiver() {

    companion object {
        /**
         * Held in the companion object, so every receiver instance returns this same array.
         */
        val buttonActions = arrayOf(
            "com.norvivex.intent.action.BT_PTT_DOWN", "com.norvivex.intent.action.BT_PTT_UP",
            "com.norvivex.intent.action.BT_SOS_DOWN", "com.norvivex.intent.action.BT_SOS_UP",
            "com.norvivex.intent.action.BT_CH_DOWN", "com.norvivex.intent.action.BT_CH_UP",
            "com.norvivex.intent.action.RSM_PTT_DOWN", "com.norvivex.intent.action.RSM_PTT_UP",
            "com.norvivex.intent.action.RSM_SOS_DOWN", "com.norvivex.intent.action.RSM_SOS_UP",
            "com.norvivex.intent.action.RSM_CH_DOWN", "com.norvivex.intent.action.RSM_CH_UP"
        )

        init {
            // The device model is read here but not used
            val model = Build.MODEL
        }
    }

    override fun getActions(): Array<String> {
        return buttonActions
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        AppLogger.verbose { IntentLogText.a(intent, LogBuilder.create("onReceive ")) }
    }
}
