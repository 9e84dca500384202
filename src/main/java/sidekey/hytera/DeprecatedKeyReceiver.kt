/*
 * Receives broadcast key events that carry an int key code and an operator, and maps selected
 * code/operator pairs onto CallControls actions. Pairs that are not listed are logged and ignored.
 * The table matches SideKeyAdapter's, which gets the same codes through the SDK listener instead
 * of a broadcast.
 */
package sidekey.hytera

import android.content.Context
import android.content.Intent
import app.call.CallControls
import app.intent.select.BaseReceiver
import app.log.verbose

@Suppress("DEPRECATION")
@Deprecated("")
class DeprecatedKeyReceiver(private val features: CallControls) : BaseReceiver() {

    companion object ReceiverCompanion

    init {
        verbose { "init" }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The !! throws if no intent is delivered. Missing extras fall back to -1, which matches
        // no branch.
        val keyCode = intent!!.getIntExtra("keyCode", -1)
        val operator = intent.getIntExtra("operator", -1)
        verbose { "onReceive code=$keyCode op=$operator" }
        when (keyCode) {
            1001 -> when (operator) {
                0 -> features.dismiss()

                1 -> features.hangUp()
            }

            1002 -> when (operator) {
                0 -> features.setMuted(true)
            }

            // 0x3ee is 1006, the same code SideKeyAdapter matches for operators 5 and 6.
            0x3ee -> when (operator) {
                5 -> features.closeScreen()
                6 -> features.showError()
            }
        }
    }

    override fun getActions() = arrayOf("com.dream.api.keyEvent")
}
