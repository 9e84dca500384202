/*
 * Maps hardware key code 241 to call controls on a fixed list of device models. Key down sets a
 * held flag and calls dismiss, and key up clears the flag and calls hangUp. Other keys, and every
 * key on unsupported models, return false so the event is left unconsumed. On pause, hangUp is
 * also called while the flag is still set, so a press is ended even when no key-up arrives.
 * initialize and register do nothing.
 */
package app.ptt.keys

import android.content.Context
import android.view.KeyEvent
import app.call.CallControls
import app.intent.select.HardwareKeyReceiver
import app.log.AppLogger
import app.util.matchesAnyModel

class LanroRiaListener(private val listener: CallControls) : HardwareKeyReceiver {
    /**
     * Set only between a handled key down and key up; onPause is its only reader.
     */
    private var pttOn = false

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (!DEVICE_CHECKER.isSupported()) {
            return false
        }

        if (keyCode == 241) {
            AppLogger.verbose(KeyDownLogMessage(keyCode))
            pttOn = true
            listener.dismiss()
            return true
        }

        return false
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (!DEVICE_CHECKER.isSupported()) {
            return false
        }

        if (keyCode == 241) {
            AppLogger.verbose(KeyUpLogMessage(keyCode))
            pttOn = false
            listener.hangUp()
            return true
        }

        return false
    }

    override fun onPause() {
        if (pttOn) {
            AppLogger.verbose(PauseLogMessage)
            listener.hangUp()
        }
    }

    override fun initialize() {}

    override fun register(ctx: Context) {
    }

    internal class DeviceModelChecker {
        /**
         * Called on every key event, so the model match is recomputed each time rather than
         * cached.
         */
        fun isSupported(): Boolean {
            return matchesAnyModel(arrayOf("NLS-MT67", "NLS-MT90", "MT65", "MT90"))
        }
    }

    private class KeyDownLogMessage(private val keyCode: Int) : () -> Any? {
        override inline operator fun invoke(): Any? {
            return "onKeyDown keyCode=" + keyCode + " pttOn"
        }
    }

    private class KeyUpLogMessage(private val keyCode: Int) : () -> Any? {
        override inline operator fun invoke(): Any? {
            return "onKeyUp keyCode=" + keyCode + " pttOff"
        }
    }

    private object PauseLogMessage : () -> Any? {
        override inline operator fun invoke(): Any? {
            return "onPause pttOff"
        }
    }

    companion object {
        private val DEVICE_CHECKER = DeviceModelChecker()
    }
}
