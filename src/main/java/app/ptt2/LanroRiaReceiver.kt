/*
 * Turns hardware key broadcasts into calls on the given CallControls. These are press and release
 * of the PTT and SOS keys, plus channel up and down, each with its own action string. ACTIONS
 * lists the same six actions that onReceive handles. Each action leads to exactly one controller
 * call.
 */
package app.ptt2

import android.content.Context
import android.content.Intent
import app.call.CallControls
import app.intent.select.BaseReceiver

/**
 * Intent receiver for PTT keys.
 *
 * @param listener Controller.
 */
class LanroRiaReceiver(private val listener: CallControls) : BaseReceiver() {

    override fun getActions(): Array<String> = ACTIONS

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent, a null action or any action not listed below matches no branch and does
        // nothing.
        when (intent?.action) {
            ACTION_PTT_DOWN -> listener.dismiss()
            ACTION_PTT_UP -> listener.hangUp()
            ACTION_SOS_DOWN -> listener.setMuted(true)
            ACTION_SOS_UP -> listener.hideRinging()
            ACTION_CHANNEL_UP -> listener.closeScreen()
            ACTION_CHANNEL_DOWN -> listener.showError()
        }
    }

    companion object {
        private const val ACTION_PTT_DOWN = "android.intent.action.PTT.down"
        private const val ACTION_PTT_UP = "android.intent.action.PTT.up"
        private const val ACTION_SOS_DOWN = "android.intent.action.SOS.down"
        private const val ACTION_SOS_UP = "android.intent.action.SOS.up"
        private const val ACTION_CHANNEL_UP = "android.intent.action.CHANNEL_UP"
        private const val ACTION_CHANNEL_DOWN = "android.intent.action.CHANNEL_DOWN"

        /**
         * Must match the branches in onReceive: an action listed here but missing there is
         * received and then ignored.
         */
        @JvmField
        val ACTIONS = arrayOf(
                ACTION_PTT_DOWN,
                ACTION_PTT_UP,
                ACTION_SOS_DOWN,
                ACTION_SOS_UP,
                ACTION_CHANNEL_UP,
                ACTION_CHANNEL_DOWN
        )

        @JvmField
        val DEVICE_MODELS = arrayOf("PX5")
    }
}
