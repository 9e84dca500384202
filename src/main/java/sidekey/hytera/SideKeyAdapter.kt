/*
 * Forwards the SDK's unsolicited side-key status callbacks to the CallControls held by the
 * wrapper, choosing an action by key code and nMask value. Codes and values that are not listed
 * are logged and ignored. The table matches DeprecatedKeyReceiver's broadcast mapping.
 */
package sidekey.hytera

import app.log.verbose
import com.dream.api.infc.SideKeyListener

class SideKeyAdapter(val wrapper: HyteraApiWrapper) : SideKeyListener {

    override fun unsolKeyStatus(keyCode: Int, nMask: Int) {
        verbose { "onReceive code=$keyCode op=$nMask hc=${wrapper.hashCode()}" }
        when (keyCode) {
            1001 -> when (nMask) {
                0 -> wrapper.features.dismiss()

                1 -> wrapper.features.hangUp()
            }

            1002 -> when (nMask) {
                0 -> wrapper.features.setMuted(true)
            }

            1006 -> when (nMask) {
                5 -> wrapper.features.closeScreen()
                6 -> wrapper.features.showError()
            }
        }
    }
}
