/*
 * Hides the keyboard and consumes the event only for the Done action; other actions return false
 * so the default handling still runs.
 */
package app.startup2

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.util.hideKeyboardForResult

object DoneActionListener : TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            textView.hideKeyboardForResult()
            return true
        }
        return false
    }
}
