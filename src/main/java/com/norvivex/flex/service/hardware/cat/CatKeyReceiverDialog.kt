/*
 * Dialog fragment bound to a LanroRiaHandler: on pause it hangs up if the handler still reports
 * the camera key as held, and onCreate lets the hosting screen register the handler.
 */
package com.norvivex.flex.service.hardware.cat

import android.app.Activity
import app.ptt5.MediaKeyDialogFragment
import app.log.AppLogger
import koin.KoinComponent
import org.koin.core.component.inject
import app.settings.AppPreferences

class CatKeyReceiverDialog(private val keyHandler: LanroRiaHandler) :
    MediaKeyDialogFragment(),
    KoinComponent {
    
    private val settings: AppPreferences by inject()

    override fun onPause() {
        AppLogger.info(PauseLogAction)
        super.onPause()

        // The flag is set on key down and cleared on key up, so it is true here only if the screen
        // pauses between the two. Resetting it stops a second hang-up on a later pause.
        if (keyHandler.escapePressed) {
            keyHandler.callController.hangUp()
            keyHandler.escapePressed = false
        }
    }

    /** Called by the hosting screen's onCreate: the key handler registers with it. */
    fun onCreate(activity: Activity) = keyHandler.register(activity)

    override fun onResume() {
        AppLogger.info(ResumeLogAction)
        super.onResume()
    }

    companion object {
        private object PauseLogAction : () -> Any {
            override fun invoke() = "cat widget receiver dialog on a pause"
        }

        private object ResumeLogAction : () -> Any {
            override fun invoke() = "cat widget receiver dialog on a resume"
        }
    }
}
