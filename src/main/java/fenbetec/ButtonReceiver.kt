/*
 * Handles only the L2 and R2 button broadcasts, with both sides matched after toLowerCaseEnglish.
 * A first key-down calls dismiss and the key-up calls hangUp.
 */
package fenbetec

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import app.call.CallControls
import app.intent.select.BaseReceiver
import app.util.toLowerCaseEnglish

class ButtonReceiver(
    private val listener: CallControls
) : BaseReceiver() {
    companion object {
        private val keyActions = arrayOf(
            "com.symbol.button.L2",
            "com.symbol.button.R2"
        )
    }

    /**
     * Обработчик кнопок
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action?.let(::toLowerCaseEnglish)
        if (action == toLowerCaseEnglish("com.symbol.button.L2")
            || action == toLowerCaseEnglish("com.symbol.button.R2")) {

            val kv = intent?.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
            // A missing KeyEvent extra gives null and the broadcast is ignored. A repeatCount
            // above zero marks auto-repeat from a held key, which is skipped so dismiss runs once
            // per press.
            if (kv != null && kv.repeatCount == 0) {
                when (kv.action) {
                    KeyEvent.ACTION_DOWN -> listener.dismiss()
                    KeyEvent.ACTION_UP -> listener.hangUp()
                }
            }
        }
    }

    override fun getActions(): Array<String> {
        return keyActions
    }
}
