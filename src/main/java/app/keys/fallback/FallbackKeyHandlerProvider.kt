package app.keys.fallback

import app.call.CallControls
import app.intent.select.HardwareKeyReceiver
import app.keys.KeyEventHandler

/**
 * The key handler a screen falls back to when the feature key handler leaves a key unhandled: the
 * stem key handler, which dismisses on key down and hangs up on key up.
 */
object FallbackKeyHandlerProvider {
    fun create(controls: CallControls): HardwareKeyReceiver = KeyEventHandler(controls)
}
