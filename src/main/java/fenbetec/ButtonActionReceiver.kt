/*
 * Turns hardware-button broadcasts into call-control calls. For L2 and R2, key-down calls dismiss
 * and key-up calls hangUp. For R1, key-down puts the call on hold and key-up hides ringing. The
 * intent action and the known names both go through toLowerCaseEnglish before they are compared,
 * and dispatchKey reads the KeyEvent extra to pick the callback.
 */
package fenbetec

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import app.call.CallControls
import app.intent.select.BaseReceiver
import app.util.toLowerCaseEnglish

/**
 * Ресивер для аппаратных кнопок L2, R2 и R1.
 */
class ButtonActionReceiver(
    private val listener: CallControls
) : BaseReceiver() {

    override fun getActions(): Array<String> = keyActions

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action?.let(::toLowerCaseEnglish)
        if (action == toLowerCaseEnglish("com.symbol.button.L2") ||
            action == toLowerCaseEnglish("com.symbol.button.R2")) {

            dispatchKey(intent, onDown = {
                listener.dismiss()
            }, onUp = {
                listener.hangUp()
            })
        } else if (action == toLowerCaseEnglish("com.symbol.button.R1")) {
            dispatchKey(intent, onDown = {
                listener.setHold(true)
            }, onUp = {
                listener.hideRinging()
            })
        }
    }

    private fun dispatchKey(intent: Intent?,
                            onDown: () -> Unit,
                            onUp: () -> Unit) {
        // A null intent, or one with no KeyEvent extra, is ignored without any call.
        intent ?: return
        val kv = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT) ?: return
        // Auto-repeat deliveries from a held key have a repeatCount above zero and are dropped, so
        // each press runs onDown once.
        if (kv.repeatCount != 0) return

        when (kv.action) {
            KeyEvent.ACTION_DOWN -> onDown()
            KeyEvent.ACTION_UP -> onUp()
        }
    }

    companion object {
        private val keyActions = arrayOf(
            "com.symbol.button.L2",
            "com.symbol.button.R2",
            "com.symbol.button.R1"
        )
        private val tc26Actions = arrayOf("TC26")
    }
}
