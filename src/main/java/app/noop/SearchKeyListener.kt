/*
 * On an F3 key press, runs ResolveFocusedUserAction for the host through TaskRunner. It returns
 * false for every key, so the key is never consumed.
 */
package app.noop

import android.view.KeyEvent
import android.view.View
import util.TaskRunner

class SearchKeyListener(private val host: UserListFragment) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_F3 && event?.action == KeyEvent.ACTION_DOWN) {
            TaskRunner.run(ResolveFocusedUserAction(host))
        }
        return false
    }
}
