/*
 * Turns button broadcast Intents into CallControls calls. onReceive matches the Intent action
 * against the constants below, makes at most one listener call for that action, and returns early
 * on any match. Actions that match no case, and Intents that are null or have no action, fall
 * through to a verbose "ignored" log. getActions gives buttonActions to the BaseReceiver base type
 * as this receiver's action list.
 */
package app.ptt.buttons

import android.content.Context
import android.content.Intent
import app.call.CallControls
import app.intent.select.BaseReceiver
import app.log.AppLogger

class PttButtonReceiver(private val listener: CallControls) : BaseReceiver() {

    companion object {

        private const val DOWN = "com.motorolasolutions.intent.action.ACTION_PTT_BUTTON_DOWN"
        private const val UP = "com.motorolasolutions.intent.action.ACTION_PTT_BUTTON_UP"
        private const val NEXT = "com.motorolasolutions.intent.action.ACTION_BUTTON_NEXT"
        private const val PREVIOUS = "com.motorolasolutions.intent.action.ACTION_BUTTON_PREVIOUS"
        private const val SOS = "com.motorolasolutions.intent.action.ACTION_BUTTON_SOS"
        private const val PB1_LONG = "com.motorolasolutions.buttons.pb1_long"
        private const val PB2_LONG = "com.motorolasolutions.buttons.pb2_long"
        private const val CHNL_KEY = "com.motorolasolutions.intent.extra.CHNL_KEY"
        private const val SOS_KEY = "com.motorolasolutions.intent.extra.SOS_KEY"
        private const val SOS_KEY_OFF = 0
        private const val SOS_KEY_DOWN = 1

        /**
         * The first five literals repeat the values of DOWN through SOS and must stay equal to
         * them for onReceive to match. The short-press entries and both pb3 entries have no case
         * in onReceive, so they reach the ignored log.
         */
        val buttonActions: Array<String> = arrayOf(
            "com.motorolasolutions.intent.action.ACTION_PTT_BUTTON_DOWN",
            "com.motorolasolutions.intent.action.ACTION_PTT_BUTTON_UP",
            "com.motorolasolutions.intent.action.ACTION_BUTTON_NEXT",
            "com.motorolasolutions.intent.action.ACTION_BUTTON_PREVIOUS",
            "com.motorolasolutions.intent.action.ACTION_BUTTON_SOS",
            "com.motorolasolutions.buttons.pb1_short",
            "com.motorolasolutions.buttons.pb1_long",
            "com.motorolasolutions.buttons.pb2_short",
            "com.motorolasolutions.buttons.pb2_long",
            "com.motorolasolutions.buttons.pb3_short",
            "com.motorolasolutions.buttons.pb3_long"
        )
        val evolveActions: Array<String> = arrayOf("EVOLVE")
    }

    override fun getActions(): Array<String> = buttonActions

    override fun onReceive(context: Context?, intent: Intent?) {
        AppLogger.verbose { "=>onReceive ${intent?.action}" }

        val action = intent?.action
        // Both checks are needed: a null Intent or one with no action skips the when and goes
        // straight to the ignored log.
        if (intent != null && action != null) {
            when (action) {
                UP -> {
                    listener.stop()
                    return
                }
                PB1_LONG -> {
                    listener.setRecording(true)
                    return
                }
                PB2_LONG -> {
                    listener.setHold(true)
                    return
                }
                NEXT -> {
                    // A missing CHNL_KEY extra reads as 0, so only an explicit 1 closes the
                    // screen. Any other value makes no call but still returns before the ignored
                    // log.
                    val mode = intent.getIntExtra(CHNL_KEY, 0)
                    if (mode == 1) listener.closeScreen()
                    return
                }
                SOS -> {
                    // The default is SOS_KEY_OFF, so an Intent without SOS_KEY calls hideRinging.
                    // A value of 1 calls setMuted(true), and any other value, such as 2, makes no
                    // call.
                    val mode = intent.getIntExtra(SOS_KEY, SOS_KEY_OFF)
                    when (mode) {
                        SOS_KEY_OFF -> listener.hideRinging()
                        SOS_KEY_DOWN -> listener.setMuted(true)
                        else -> {
                        }
                    }
                    return
                }
                PREVIOUS -> {
                    // This reads CHNL_KEY the same way as NEXT: only a value of 1 calls showError.
                    val mode = intent.getIntExtra(CHNL_KEY, 0)
                    if (mode == 1) listener.showError()
                    return
                }
                DOWN -> {
                    listener.start()
                    return
                }
                else -> {
                }
            }
        }
        AppLogger.verbose { "ignored ${intent?.action}" }
    }
}
