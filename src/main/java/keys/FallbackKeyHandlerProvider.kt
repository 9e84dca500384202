package keys

import app.call.CallControls
import app.intent.select.HardwareKeyReceiver

/** The stem key handler a ring dialog falls back to (app.keys.fallback.FallbackKeyHandlerProvider). */
object FallbackKeyHandlerProvider {
    fun provide(controls: CallControls): HardwareKeyReceiver = app.keys.fallback.FallbackKeyHandlerProvider.create(controls)
}
