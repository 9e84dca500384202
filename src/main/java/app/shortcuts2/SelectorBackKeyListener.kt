/*
 * Closes the shortcuts selector screen through the navigator that the app provider returns,
 * whenever the back key reaches the view this listener is set on.
 */
package app.shortcuts2

import android.view.KeyEvent
import android.view.View
import com.norvivex.flex.features.my_norvivex.presentation.shortcuts_selector.ShortcutsSelectorFragment
import navigation.Navigator
import app.connection2.AppProvider

@SuppressWarnings("ALL")
internal object
SelectorBackKeyListener : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Key action is not checked, so both the down and up events close the screen; other keys
        // return false and pass on.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            val app = AppProvider.instance!![Navigator::class.java]
            app.close(ShortcutsSelectorFragment::class.java)

            true
        } else false
    }

}
