/*
 * Turns one intercom broadcast into call controls based on its integer "action" extra: 0 dismisses
 * and 1 hangs up.
 */
package app.ptt.keys2

import android.content.Context
import android.content.Intent
import app.call.CallControls
import app.intent.select.BaseReceiver

class IntercomActionReceiver(private val controller: CallControls) : BaseReceiver() {

    override fun onReceive(ctx: Context?, intent: Intent?) {
        when (intent?.action) {
            "com.blackview.PTT_INTERCOM_ACTION" -> {
                // The !! is only reached after the action matched, so intent is non-null here. A
                // missing extra yields -1 and, like any other value, does nothing.
                when (intent!!.getIntExtra("action", -1)) {
                    0 -> controller.dismiss()
                    1 -> controller.hangUp()
                }
            }
        }
    }

    override fun getActions(): Array<String> = ACTIONS

    companion object {

        val ACTIONS = arrayOf(
            "com.blackview.PTT_INTERCOM_ACTION",
        )

        val MODELS = arrayOf(
            "BV9200"
        )
    }
}
