package headset

import android.content.Intent
import android.view.KeyEvent
import app.call.CallControls
import app.log.AppLogger

/**
 * The button of a remote speaker microphone (RSM) on the headset jack, which reaches the app as the
 * headset hook: while canRouteRsm allows it (the RSM media-button modes), pressing it talks and
 * releasing it stops, and the key is consumed. Otherwise the key is left to the other handlers.
 */
open class HeadsetKeyHandler(private val features: CallControls, private val canRouteRsm: () -> Boolean) {

    fun handle(intent: Intent): Boolean {
        if (intent.action != Intent.ACTION_MEDIA_BUTTON || !canRouteRsm()) return false
        @Suppress("DEPRECATION")
        val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT) ?: return false
        if (event.keyCode != KeyEvent.KEYCODE_HEADSETHOOK) return false
        AppLogger.verbose { "handle rsm action=${event.action} repeat=${event.repeatCount}" }
        when (event.action) {
            KeyEvent.ACTION_DOWN -> if (event.repeatCount == 0) features.pttOn()
            KeyEvent.ACTION_UP -> features.pttOff()
        }
        return true
    }
}
