/*
 * Turns a soft-left key press into a backspace on the same view by sending it a full DEL
 * down-and-up pair.
 */
package app.noop

import android.view.KeyEvent
import android.view.View

object BackspaceKeyListener : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        // код клавиши 1 обрабатываем как backspace (KEYCODE_DEL)
        if (keyCode == KeyEvent.KEYCODE_SOFT_LEFT) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                val backspaceDown = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                val backspaceUp = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)

                // With v null no DEL is sent, yet the down event still counts as handled; the
                // soft-left up event and all other keys return false.
                v?.onKeyDown(KeyEvent.KEYCODE_DEL, backspaceDown)
                v?.onKeyUp(KeyEvent.KEYCODE_DEL, backspaceUp)
                return true
            }
        }
        return false
    }
}
