/*
 * Sends the chat screen's message when the keyboard's Done action fires.
 */
package app.listing

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.norvivex.flex.features.chat.presentation.multi_send_message.MultiSendMessageFragment

class EditorActionListener(
    private val chatScreen: MultiSendMessageFragment,
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Returning true marks Done as consumed; any other action returns false, so the system
        // handles it as usual.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            chatScreen.sendMessage()
            return true
        }
        return false
    }
}
