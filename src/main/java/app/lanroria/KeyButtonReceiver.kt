/*
 * Receives the PTT and SOS button broadcasts and maps each key-down and key-up to a CallControls
 * call. The PTT button dismisses on press and hangs up on release. The SOS button mutes on press
 * and hides ringing on release.
 */
package app.lanroria

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import app.call.CallControls
import app.intent.select.BaseReceiver
import app.log.AppLogger

class KeyButtonReceiver(
    private val callControls: CallControls
) : BaseReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        AppLogger.verbose { "onReceive ${intent?.describe()}" }

        // This is null when the intent is null or has no KEY_EVENT extra, and then the inner when
        // matches nothing.
        val keyEvent = intent?.getParcelableExtra<KeyEvent>("android.intent.extra.KEY_EVENT")
        // Other actions, and key actions other than down or up, are ignored.
        when (intent?.action) {
            "com.kyocera.intent.action.PTT_BUTTON" -> when (keyEvent?.action) {
                KeyEvent.ACTION_DOWN -> callControls.dismiss()
                KeyEvent.ACTION_UP -> callControls.hangUp()
            }
            "com.kyocera.intent.action.SOS_BUTTON" -> when (keyEvent?.action) {
                KeyEvent.ACTION_DOWN -> callControls.setMuted(true)
                KeyEvent.ACTION_UP -> callControls.hideRinging()
            }
        }
    }

    /**
     * Returns the same two actions that onReceive dispatches on, so what the receiver subscribes
     * to and what it handles stay in step.
     */
    override fun getActions(): Array<String> = PTT_SOS_ACTIONS

    companion object {
        val PTT_SOS_ACTIONS = arrayOf(
            "com.kyocera.intent.action.PTT_BUTTON",
            "com.kyocera.intent.action.SOS_BUTTON"
        )
        val KYOCERA_MODELS = arrayOf(
            "C6930",
            "C6931",
            "E7200"
        )
    }
}
