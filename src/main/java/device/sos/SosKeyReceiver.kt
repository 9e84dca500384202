/*
 * Translates four key broadcast actions into CallControls calls after logging each intent: camup
 * hangs up, camdown dismisses, SOS.down mutes and SOS.up hides ringing.
 */
package device.sos

import android.content.Context
import android.content.Intent
import app.call.CallControls
import app.intent.select.BaseReceiver
import app.log.AppLogger

internal class SosKeyReceiver(private val listener: CallControls)
: BaseReceiver()
{
	override fun getActions(): Array<String> = sosActions
	override fun onReceive(context: Context?, intent: Intent?) =
        AppLogger.verbose { "onReceive $intent" }.run {
            // Matching is on the exact action string; anything else, including a null intent, is
            // logged and otherwise ignored.
            when (intent?.action) {
                "com.dfl.a9.camup"    -> listener.hangUp()
                "com.dfl.a9.camdown"  -> listener.dismiss()
                "android.intent.action.SOS.down"            -> listener.setMuted(true)
                "android.intent.action.SOS.up"              -> listener.hideRinging()
            }
        }

    companion object {
        val sosActions = arrayOf(
				"com.dfl.a9.camdown",
				"com.dfl.a9.camup",
				"android.intent.action.SOS.down",
				"android.intent.action.SOS.up"
		)
        val modelNames = arrayOf("ST-300R")
    }
}
