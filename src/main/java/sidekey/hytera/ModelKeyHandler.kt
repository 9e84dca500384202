/*
 * Turns hardware key presses on the supported models into CallControls actions. Keys arrive either
 * as direct onKeyDown/onKeyUp calls or as broadcasts that carry a key code and an action, and both
 * paths end in handleKeyDown and handleKeyUp. Those two methods choose an action by key and, for
 * some keys, by model. The companion holds state that all instances share: the model check, the
 * per-model key and action tables, and a listener list that is notified on each key down.
 * keyLogoutArmed links an enter key down to a later back key down on one model.
 */
package sidekey.hytera

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.KeyEvent
import android.view.View
import app.call.CallControls
import app.intent.select.BaseReceiver
import app.intent.select.HardwareKeyReceiver
import app.log.error
import app.log.info
import app.util.isModel
import app.util.matchesAnyModel

class ModelKeyHandler(private val features: CallControls) : BaseReceiver(),
    HardwareKeyReceiver {

    /**
     * Set by an enter key down and cleared by the matching key up, in both places only on the one
     * model checked there. While it is set, a back key down on that model enables video and is
     * consumed. Example: enter down, back down, enter up triggers it, but enter down, enter up,
     * back down does not.
     */
    private var keyLogoutArmed = false

    /**
     * Returns true when the key was acted on. Model checks happen per key here, so a key can be
     * claimed on one model and fall through to false on another. Enter never returns true; it only
     * arms the flag.
     */
    private fun handleKeyDown(keyCode: Int): Boolean {
        info { "internalKeyDown keyCode=$keyCode" }
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (isModel("PNC360S") && keyLogoutArmed) {
                    info { "internalKeyDown keyCode=$keyCode logout model=${Build.MODEL}" }
                    // logout
                    features.setVideoEnabled(true)
                    return true
                }
            }

            KeyEvent.KEYCODE_CALL -> {
                if (isModel("PNC360S")) {
                    features.playTone()
                    return true
                }
            }

            KeyEvent.KEYCODE_STAR -> {
                if (isModel("PNC380")) {
                    features.playTone()
                    return true
                }
            }

            KeyEvent.KEYCODE_POWER -> {
                // reset internal state
                features.resetState()
                return true
            }

            KeyEvent.KEYCODE_ENTER -> {
                // arms the logout for a following back key
                if (isModel("PNC360S")) {
                    keyLogoutArmed = true
                }
            }

            KeyEvent.KEYCODE_F1 -> {
                if (isModel("PNC 370")) {
                    features.playTone()
                    return true
                }
            }

            KeyEvent.KEYCODE_F2 -> {
                // On models in skipModels the block is skipped and only an error is logged, but
                // the key still returns true and stays consumed.
                runUnlessSkipped(keyCode) {
                    // reset internal state/mute
                    features.setMuted()
                    // show call details
                    features.showDetails()
                }
                return true
            }

            KeyEvent.KEYCODE_F3 -> {
                // hang up current call
                features.endCall()
                return true
            }

            KeyEvent.KEYCODE_F9, KeyEvent.KEYCODE_F10,
            KeyEvent.KEYCODE_F11, KeyEvent.KEYCODE_F12 -> {
                runUnlessSkipped(keyCode) {
                    // go to previous screen
                    features.dismiss()
                }
                return true
            }
        }

        return false
    }

    /**
     * F9–F12 and F2 return true even when runUnlessSkipped skips their action. Enter and every
     * other key return false.
     */
    private fun handleKeyUp(keyCode: Int): Boolean {
        info { "internalKeyUp keyCode=$keyCode" }
        when (keyCode) {
            KeyEvent.KEYCODE_F9, KeyEvent.KEYCODE_F10,
            KeyEvent.KEYCODE_F11, KeyEvent.KEYCODE_F12 ->
                runUnlessSkipped(keyCode) {
                    features.hangUp()
                }

            KeyEvent.KEYCODE_F2 ->
                runUnlessSkipped(keyCode) {
                    features.hideRinging()
                }

            KeyEvent.KEYCODE_ENTER -> {
                if (isModel("PNC360S")) {
                    keyLogoutArmed = false
                }
                return false
            }

            else -> return false
        }
        return true
    }

    /**
     * skipModels is spread into varargs, and fn runs only when the device matches none of those
     * models.
     */
    private fun runUnlessSkipped(keyCode: Int, fn: () -> Unit) {
        if (matchesAnyModel(*skipModels)) {
            error { "skip key=$keyCode to prevent conflicts" }
        } else fn()
    }

    /**
     * Returns false on unsupported models before any logging or listener call. On supported models
     * every listener receives each key, with a null view, before any handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (!factory.supportsModel()) {
            return false
        }
        info { "onKeyDown keyCode=$keyCode" }
        listeners.forEach {
            it.onKey(null, keyCode, event)
        }
        // F9–F12 and F2 are claimed without calling handleKeyDown. F12 is also in specialKeyCodes,
        // but this earlier branch matches first. F3, power, star, F1 and the remaining special
        // keys go through handleKeyDown, so their result depends on its model checks.
        return when (keyCode) {
            KeyEvent.KEYCODE_F9, KeyEvent.KEYCODE_F10,
            KeyEvent.KEYCODE_F11, KeyEvent.KEYCODE_F12,
            KeyEvent.KEYCODE_F2 -> true

            KeyEvent.KEYCODE_F3 -> return handleKeyDown(keyCode)

            KeyEvent.KEYCODE_POWER -> return handleKeyDown(keyCode)

            KeyEvent.KEYCODE_STAR, KeyEvent.KEYCODE_F1 -> return handleKeyDown(keyCode)

            in specialKeyCodes -> return handleKeyDown(keyCode)

            else -> false
        }
    }

    /**
     * F9–F12 match first and are claimed without calling handleKeyUp. From this path handleKeyUp
     * therefore receives only enter, back, call and power, and it returns false for all of them;
     * enter also clears keyLogoutArmed.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (!factory.supportsModel()) {
            return false
        }
        info { "onKeyUp keyCode=$keyCode" }
        return when (keyCode) {
            KeyEvent.KEYCODE_F9, KeyEvent.KEYCODE_F10,
            KeyEvent.KEYCODE_F11, KeyEvent.KEYCODE_F12 -> true

            in specialKeyCodes -> handleKeyUp(keyCode)

            else -> false
        }
    }

    /**
     * Unlike onKeyDown, this path neither checks factory.supportsModel nor notifies listeners, and
     * it drops the handler results. A missing action extra becomes -1 and matches neither branch.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        info { "onReceive intent=$intent" }
        if (intent != null) {
            // Both action strings are accepted here, even though intentActions holds only one of
            // them per device.
            if (intent.action == "com.meigsmart.meigkeyaccessibility.onkeyevent" || intent.action == "key.intent.action.onkeyevent") {
                val keyCode = intent.getIntExtra("keycode", -1)
                when (intent.getIntExtra("action", -1)) {
                    KeyEvent.ACTION_DOWN -> handleKeyDown(keyCode)

                    KeyEvent.ACTION_UP -> handleKeyUp(keyCode)
                }
            }
        }
    }

    override fun getActions() = intentActions

    override fun initialize() {}

    override fun register(ctx: Context) {}

    override fun onPause() {}

    companion object {

        /**
         * isAvailable and supportsModel give the same answer. factory holds the single shared
         * instance used by both key callbacks and by isHytera.
         */
        class ModelCheck {
            fun isAvailable(): Boolean = supportsModel()

            fun supportsModel(): Boolean {
                return matchesAnyModel(
                    *arrayOf(
                        "MNC360",
                        "PNC380S",
                        "PNC380",
                        "PNC 370",
                        "PNC550",
                        "PNC360S",
                        "PNC380D",
                    )
                )
            }
        }

        val factory = ModelCheck()

        /** True on the Hytera models this handler serves. */
        val isHytera: Boolean get() = factory.supportsModel()

        /**
         * Computed once, when the companion is first loaded. On every other model the array is
         * empty, so `in specialKeyCodes` never matches.
         */
        val specialKeyCodes = if (isModel("PNC360S")) {
            arrayOf(
                KeyEvent.KEYCODE_ENTER,
                KeyEvent.KEYCODE_BACK,
                KeyEvent.KEYCODE_CALL,
                KeyEvent.KEYCODE_POWER,
                KeyEvent.KEYCODE_F12,
            )
        } else {
            emptyArray<Int>()
        }

        /**
         * Holds exactly one action, chosen by model when the companion loads; getActions returns
         * this array.
         */
        val intentActions = arrayOf(
            if (isModel("PNC380")) {
                "key.intent.action.onkeyevent"
            } else {
                "com.meigsmart.meigkeyaccessibility.onkeyevent"
            }
        )

        /**
         * Devices matching these models skip every action wrapped in runUnlessSkipped, on both key
         * down and key up.
         */
        val skipModels = arrayOf("PNC380")

        val accessibleModels = arrayOf(
            "MNC360",
            "PNC380S",
            "PNC380",
            "PNC 370",
            "PNC550",
            "PNC360S",
        )

        val passThroughModels = arrayOf(
            "MNC360",
            "PNC360S",
            "PNC 370",
            "PNC380",
            "PNC380S",
        )

        val relayModels = arrayOf(
            "MNC360",
            "PNC380S",
            "PNC380",
            "PNC 370",
            "PNC550",
            "PNC360S"
        )

        /**
         * Shared by all instances because it lives in the companion. onKeyDown calls each entry in
         * insertion order.
         */
        val listeners: ArrayList<View.OnKeyListener> = ArrayList()

    }

}
