/*
 * Reacts to hardware key code 286 only on devices whose model matches "IMP-F01K". Pressing the key
 * mutes through the call controls, and releasing it hides ringing. On other models, and for other
 * keys, both handlers return false so the event passes on. initialize and onPause do nothing, and
 * register only logs.
 */
package app.input

import android.content.Context
import android.view.KeyEvent
import app.call.CallControls
import app.intent.select.HardwareKeyReceiver
import app.log.AppLogger
import app.util.isModel

@Suppress("UNUSED")
class KeyEventHandler(
    private val pttControl: CallControls,
) : HardwareKeyReceiver {

    override fun initialize() {
    }

    override fun register(ctx: Context) {
        AppLogger.verbose { "onCreate" }
    }

    override fun onPause() {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The model check runs on every event, so other devices never reach the logging or the
        // controls.
        return if (!isModel("IMP-F01K")) {
            false
        } else {
            AppLogger.verbose { "onKeyDown $keyCode $event" }
            when (keyCode) {
                286 -> {
                    // Mutes only for an ACTION_DOWN event with key code 286, but returns true for
                    // key 286 in every case, which consumes the event.
                    if (event?.keyCode == 286 &&
                        event.action == KeyEvent.ACTION_DOWN
                    ) {
                        pttControl.setMuted(true)
                    }
                    true
                }
                else -> {
                    false
                }
            }
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return if (!isModel("IMP-F01K")) {
            false
        } else {
            AppLogger.verbose { "onKeyUp $keyCode $event" }
            when (keyCode) {
                286 -> {
                    // hideRinging runs on every release of key 286, with no check of the event's
                    // action.
                    pttControl.hideRinging()
                    true
                }
                else -> {
                    false
                }
            }
        }
    }

}
