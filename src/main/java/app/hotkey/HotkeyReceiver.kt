/*
 * Maps hardware hotkey broadcast actions to call-controller commands, with BaseReceiver taking the
 * action list from getActions. onReceive first handles the rotary press, which flips
 * rotaryDirectMode and sets speakerphone to the new value. It then passes every action, that one
 * included, to keyAction. Rotary left and right turns pick their command from the mode, so what a
 * turn does depends on how many presses came before it.
 */
package app.hotkey

import android.content.Context
import android.content.Intent
import app.call.AppCallController
import app.intent.select.BaseReceiver

class HotkeyReceiver(private val controller: AppCallController) : BaseReceiver() {

    // Pressing the rotary toggles which pair of actions the rotary turns trigger
    private var rotaryDirectMode: Boolean = true

    override fun getActions(): Array<String> = hotkeyActions

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        when (action) {
            "alk.hotkey.rotary.down" -> {
                // The mode starts true, so the first press turns speakerphone off and switches the
                // turns to enableControls and hideCallInfo.
                rotaryDirectMode = !rotaryDirectMode
                controller.setSpeakerphone(rotaryDirectMode)
            }
        }
        keyAction(action)
    }

    private fun keyAction(action: String?) {
        // A null action returns here. rotary.down also reaches this when but matches no branch,
        // since onReceive has already handled it.
        when (action ?: return) {
            "alk.hotkey.ptt.down" -> keyDown()
            "alk.hotkey.rotary.right" -> keyRight()
            "alk.hotkey.rotary.left" -> keyLeft()
            "alk.hotkey.sos.down" -> keySos()
            "alk.hotkey.sos.up" -> keySosUp()
            "alk.hotkey.ptt.up" -> keyUp()
            "alk.hotkey.p1.down" -> keyAlt()
        }
    }

    private fun keyUp() {
        controller.hangUp()
    }

    private fun keyAlt() {
        controller.onP1()
    }

    private fun keyDown() {
        controller.dismiss()
    }

    private fun keyLeft() {
        if (rotaryDirectMode) {
            controller.closeScreen()
        } else {
            controller.enableControls()
        }
    }

    private fun keyRight() {
        if (rotaryDirectMode) {
            controller.showError()
        } else {
            controller.hideCallInfo()
        }
    }

    private fun keySos() {
        controller.setMuted(true)
    }

    private fun keySosUp() {
        controller.hideRinging()
    }

    companion object {
        val hotkeyActions: Array<String> = arrayOf(
            "alk.hotkey.ptt.down",
            "alk.hotkey.ptt.up",
            "alk.hotkey.p1.down",
            "alk.hotkey.rotary.right",
            "alk.hotkey.rotary.left",
            "alk.hotkey.rotary.down",
            "alk.hotkey.sos.down",
            "alk.hotkey.sos.up"
        )
        val targetDevices: Array<out String> = arrayOf("e360")
    }
}
