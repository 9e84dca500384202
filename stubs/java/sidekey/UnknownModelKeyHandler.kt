// Stand-in base for the handset side-key handlers that app.intent.select.ReceiverSelector names and no
// file holds (sidekey.call/generic/imp/ptt/kirisun): their handsets' key codes are not known here, so
// each lists no model (ReceiverSelector never picks it by model) and consumes no key.
package sidekey

import android.content.Context
import android.view.KeyEvent
import app.intent.select.HardwareKeyReceiver

abstract class UnknownModelKeyHandler : HardwareKeyReceiver {
    override fun register(context: Context) {}
    override fun initialize() {}
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean = false
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean = false
    override fun onPause() {}
}
