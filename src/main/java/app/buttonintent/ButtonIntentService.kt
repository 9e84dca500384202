/*
 * Runs on the IntentService worker thread and turns a hardware app-button broadcast into a call
 * control action. Only an intent with exactly this app-button action is handled; the "button" and
 * "state" int extras then pick one of four CallControls calls.
 */
package app.buttonintent

import android.app.IntentService
import android.content.Intent
import app.call.CallControls
import app.core.IntentDumper
import app.log.AppLogger

open class ButtonIntentService constructor(controller: CallControls) : IntentService("Button Intent Handler Thread") {

    private val controller: CallControls = controller

    public final override fun onHandleIntent(intent: Intent?) {
        AppLogger.verbose {
            "onHandleIntent action=${if (intent != null) intent.action else null} intent=${IntentDumper.dump(intent)} "
        }
        if (intent != null && intent.action == "com.panasonic.toughpad.android.api.appbutton.intent.APPBUTTON") {
            // Both extras default to -1 when absent, which matches no branch, so a missing extra
            // does nothing.
            val buttonId = intent.getIntExtra("button", -1)
            val action = intent.getIntExtra("state", -1)

            when (buttonId) {
                4 -> {
                    when (action) {
                        0 -> controller.setMuted()
                        1 -> controller.hideRinging()
                    }
                }
                5 -> {
                    when (action) {
                        0 -> controller.endCall()
                        1 -> controller.setVolume(3)
                    }
                }
            }
        }
    }

}
