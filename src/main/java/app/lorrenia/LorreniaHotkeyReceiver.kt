/*
 * Maps a vendor's push-to-talk, talk and SOS broadcast actions to call-controller commands. A
 * press of either talk or ptt dismisses and its release hangs up, so the two keys behave alike. An
 * SOS press mutes and its release hides ringing. Each intent is logged before dispatch, and a
 * missing intent or action returns right after logging.
 */
package app.lorrenia

import android.content.Context
import android.content.Intent
import app.call.AppCallController
import app.intent.select.BaseReceiver
import app.log.AppLogger

class LorreniaHotkeyReceiver(private val controller: AppCallController) : BaseReceiver() {

    override fun getActions(): Array<String> = Actions

    override fun onReceive(context: Context?, intent: Intent?) {
        AppLogger.verbose { "=> onReceive intent=$intent" }
        when (intent?.action ?: return) {
            "com.lorrenia.hy.talk.down" -> onVolumeDown()
            "com.lorrenia.hy.talk.up" -> onVolumeDownUp()
            "com.lorrenia.hy.ptt.down" -> onVolumeUp()
            "com.lorrenia.hy.ptt.up" -> onVolumeUpUp()
            "com.lorrenia.hy.sos.down" -> onSosKeyDown()
            "com.lorrenia.hy.sos.up" -> onSosKeyUp()
        }
    }

    private fun onVolumeDown() {
        controller.dismiss()
    }

    private fun onVolumeDownUp() {
        controller.hangUp()
    }

    /**
     * Issues the same command as onVolumeDown, so the controller cannot tell a ptt press from a
     * talk press.
     */
    private fun onVolumeUp() {
        controller.dismiss()
    }

    private fun onVolumeUpUp() {
        controller.hangUp()
    }

    private fun onSosKeyDown() {
        controller.setMuted(true)
    }

    private fun onSosKeyUp() {
        controller.hideRinging()
    }

    companion object {
        /**
         * Each entry here has a matching branch in onReceive, and any other action received is
         * ignored.
         */
        val Actions = arrayOf(
            "com.lorrenia.hy.ptt.down",
            "com.lorrenia.hy.ptt.up",
            "com.lorrenia.hy.sos.down",
            "com.lorrenia.hy.sos.up",
            "com.lorrenia.hy.talk.down",
            "com.lorrenia.hy.talk.up"
        )
        val Models = arrayOf(
            "T18_S"
        )
    }
}
