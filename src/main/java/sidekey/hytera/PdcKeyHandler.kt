/*
 * Maps hardware key codes to CallControls actions on the models in pdcModels. Keys arrive either
 * as direct onKeyDown/onKeyUp calls or as broadcasts with a key code and an action. Every entry
 * point checks the model first, then handleKeyDown and handleKeyUp pick an action from the code
 * groups in the companion. Each group returns true on both down and up, so a key in any group is
 * consumed even where its up does nothing.
 */
package sidekey.hytera

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import app.call.CallControls
import app.intent.select.BaseReceiver
import app.intent.select.HardwareKeyReceiver
import app.log.info
import app.util.matchesAnyModel

class PdcKeyHandler(private val features: CallControls) : BaseReceiver(),
    HardwareKeyReceiver {

    companion object PdcCompanion {
        val pdcModels = arrayOf("PDC550")

        val actions = arrayOf(
            "com.meigsmart.meigkeyaccessibility.onkeyevent",
            "key.intent.action.onkeyevent"
        )

        /**
         * Key down dismisses and key up hangs up for every code in this group, so one press of any
         * of the five does both, in that order.
         */
        val keyCodes139 = arrayOf(
            KeyEvent.KEYCODE_F9,
            KeyEvent.KEYCODE_F10,
            KeyEvent.KEYCODE_F11,
            KeyEvent.KEYCODE_F12,
            286
        )
        val keyCodes285 = arrayOf(285)

        val keyCodes166 = arrayOf(166)

        val keyCodes167 = arrayOf(167)

    }

    /**
     * Repeats the model check because onReceive calls this method directly, without onKeyDown's
     * check. event is used only in the log line.
     */
    private fun handleKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (!matchesAnyModel(*pdcModels)) {
            return false
        }

        info { "internalKeyDown keyCode=$keyCode event=$event" }
        return when (keyCode) {
            in keyCodes139 -> {
                // go to previous screen
                features.dismiss()
                true
            }

            in keyCodes285 -> {
                features.setMuted(true)
                true
            }

            in keyCodes166 -> {
                features.showError()
                true
            }

            in keyCodes167 -> {
                // close screen
                features.closeScreen()
                true
            }

            else -> false
        }

    }

    /**
     * The 166 and 167 groups are consumed on release with no action, matching their consumed key
     * down.
     */
    private fun handleKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (!matchesAnyModel(*pdcModels)) {
            return false
        }
        info { "internalKeyUp keyCode=$keyCode event=$event" }
        return when (keyCode) {
            in keyCodes139 -> {
                // hang up current call
                features.hangUp()
                true
            }

            in keyCodes285 -> {
                features.hideRinging()
                true
            }

            in keyCodes166 -> true
            in keyCodes167 -> true

            else -> false
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (!matchesAnyModel(*pdcModels)) {
            return false
        }
        info { "onKeyDown keyCode=$keyCode" }
        return handleKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (!matchesAnyModel(*pdcModels)) {
            return false
        }
        info { "onKeyUp keyCode=$keyCode" }
        return handleKeyUp(keyCode, event)
    }

    /**
     * Builds a KeyEvent from only the action and the code, so the handlers get a non-null event
     * for their log line; their results are dropped. A missing action extra (-1) matches neither
     * branch.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null) {
            if (intent.action == "com.meigsmart.meigkeyaccessibility.onkeyevent" || intent.action == "key.intent.action.onkeyevent") {
                val keyCode = intent.getIntExtra("keycode", -1)
                when (intent.getIntExtra("action", -1)) {
                    KeyEvent.ACTION_DOWN ->
                        handleKeyDown(keyCode, KeyEvent(KeyEvent.ACTION_DOWN, keyCode))


                    KeyEvent.ACTION_UP ->
                        handleKeyUp(keyCode, KeyEvent(KeyEvent.ACTION_UP, keyCode))
                }
            }
        }
    }

    /**
     * Lists both action strings, the same two that onReceive accepts.
     */
    override fun getActions() = actions

    override fun initialize() {}

    override fun register(ctx: Context) {}

    override fun onPause() {}

}
