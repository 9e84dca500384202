package mediabutton

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import app.call.CallControls
import app.log.AppLogger

/**
 * The headset's media button as the app's PTT key (the "ptt" and "ptt_em" media-button modes):
 * while [isPttMode] holds, pressing the button talks and releasing it stops. While [isEmergencyMode]
 * holds too, a second press within [DOUBLE_CLICK_MS] of the first raises the emergency instead.
 */
open class DialogOkListener(
    private val features: CallControls,
    private val isPttMode: () -> Boolean,
    private val isEmergencyMode: () -> Boolean
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != Intent.ACTION_MEDIA_BUTTON || !isPttMode()) return
        @Suppress("DEPRECATION")
        val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT) ?: return
        if (event.keyCode != KeyEvent.KEYCODE_HEADSETHOOK) return
        AppLogger.verbose { "media button action=${event.action} repeat=${event.repeatCount}" }
        when (event.action) {
            KeyEvent.ACTION_DOWN -> if (event.repeatCount == 0) {
                val doubleClick = event.downTime - lastDown < DOUBLE_CLICK_MS
                lastDown = event.downTime
                if (doubleClick && isEmergencyMode()) features.toggleEmergency(true) else features.pttOn()
            }
            KeyEvent.ACTION_UP -> features.pttOff()
        }
    }

    companion object {
        const val DOUBLE_CLICK_MS = 500L

        /** The last press; kept here because the system makes a new receiver for each broadcast. */
        @Volatile
        private var lastDown = Long.MIN_VALUE / 2
    }
}
