/*
 * Turns a soft-left key press into a delete keystroke on the same view.
 */
package app.media.session

import android.view.KeyEvent
import android.view.View

object BackspaceKeyListener : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        // Only the key-down of soft-left is consumed; its key-up and every other key return false
        // so normal handling continues.
        if (keyCode == KeyEvent.KEYCODE_SOFT_LEFT && event.action == KeyEvent.ACTION_DOWN) {
            val ke1 = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
            val ke2 = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
            // A full down and up pair of KEYCODE_DEL is sent so the view sees one complete delete
            // keystroke.
            v?.onKeyDown(KeyEvent.KEYCODE_DEL, ke1)
            v?.onKeyUp(KeyEvent.KEYCODE_DEL, ke2)
            return true
        }
        return false
    }
}
