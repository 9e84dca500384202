/*
 * Serves two touch roles chosen by kind. With 0, the target is a PttFragment2 whose touches drive
 * push-to-talk. With any other kind, the target is a ShortcutAdapter whose dragEnabled flag
 * decides whether the touch is consumed.
 */
package app.ptt5

import android.view.MotionEvent
import android.view.View
import app.shortcuts.ShortcutAdapter

class TouchHandler(val target: Any, val kind: Int) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return when (kind) {
            0 -> {
                val fragment = target as PttFragment2
                // A PTT-disabled user's touch is consumed without talking.
                if (fragment.currentUser.pttDisabled) true else {
                    // Press opens a PTT request. Release or cancel closes it, so a gesture taken
                    // over by a parent still ends the request.
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        fragment.pttManager.requestPtt(true, 0)
                    } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                        fragment.pttManager.requestPtt(false, 0)
                    }
                    // Returning false leaves the touch unconsumed, so the view's own touch
                    // handling still runs.
                    false
                }
            }
            else -> (target as ShortcutAdapter).dragEnabled
        }
    }
}
