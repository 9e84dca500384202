/*
 * Handles hardware PTT and emergency key codes on devices whose brand is not "Cat". On those
 * devices both key handlers return false, so the events are not consumed. A PTT press sets pttOn
 * and dismisses, and its release clears pttOn and hangs up. An emergency press unmutes and its
 * release hides ringing. onPause hangs up if a PTT press is still recorded.
 */
package app.ptt.keys2

import android.content.Context
import android.os.Build
import android.view.KeyEvent
import app.call.CallControls
import app.intent.select.HardwareKeyReceiver
import app.log.AppLogger

class LanroRiaHandler(private val controller: CallControls) : HardwareKeyReceiver {

    /**
     * Written only by the PTT key branches and read by onPause.
     */
    var pttOn: Boolean = false

    override fun initialize() {
    }

    override fun register(ctx: Context) {
    }

    /**
     * Returning true marks the key as consumed, while unlisted codes return false and pass
     * through.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean =
        if (Build.BRAND == "Cat") {
            false
        } else {
            when (keyCode) {
                // PTT keys
                249,
                280 -> {
                    AppLogger.verbose { "onKeyDown keyCode=$keyCode pttOn" }
                    pttOn = true
                    controller.dismiss()
                    true
                }
                // emergency keys
                250,
                281 -> {
                    AppLogger.verbose { "onKeyDown keyCode=$keyCode toggleEmergency" }
                    controller.setMuted(false)
                    true
                }
                else -> {
                    false
                }
            }
        }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean =
        if (Build.BRAND == "Cat") {
            false
        } else {
            when (keyCode) {
                // PTT keys
                249,
                280 -> {
                    AppLogger.verbose { "onKeyUp keyCode=$keyCode pttOff" }
                    pttOn = false
                    controller.hangUp()
                    true
                }
                // emergency keys
                250,
                281 -> {
                    AppLogger.verbose { "onKeyDown keyCode=$keyCode toggleEmergencyUp" }
                    controller.hideRinging()
                    true
                }
                else -> {
                    false
                }
            }
        }

    override fun onPause() {
        if (pttOn) {
            AppLogger.verbose(PauseLog)
            controller.hangUp()
        }
    }

    /**
     * Supplies the log text as a lambda-typed object, the same way the inline lambdas above do.
     */
    private object PauseLog : () -> String {
        override fun invoke(): String = "onPause pttOff"
    }
}
