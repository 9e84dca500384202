/*
 * Catches the back key on a zones dialog view and navigates the dialog back instead. It consumes
 * that key and leaves all other keys to other handlers.
 */
package listeners2

import android.view.KeyEvent
import android.view.View
import com.norvivex.flex.features.channel_list.zones_view.ZonesDialog

class ZonesDialogKeyListener(private val dialog: ZonesDialog) : View.OnKeyListener {
    /**
     * Returning true marks the back key as handled, and false lets the event continue.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?) = if (keyCode == KeyEvent.KEYCODE_BACK) {
        dialog.navigateBack()
        true
    } else {
        false
    }
}
