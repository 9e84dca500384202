// Stand-ins for the Kirisun handsets' side-key handling that ReceiverSelector names and no file holds
// (see sidekey.UnknownModelKeyHandler): no model listed, so the handler is never picked, and it
// consumes no key.
package sidekey.kirisun

import app.call.CallControls
import app.intent.select.HardwareKeyReceiver
import sidekey.UnknownModelKeyHandler

object KirisunDevice { val models = arrayOf<String>() }

object FallbackKeyHandlerProvider {
    fun getInstance(features: CallControls): HardwareKeyReceiver = object : UnknownModelKeyHandler() {}
}
