/*
 * Action that switches on kind: 0 posts "Notification sent" to a view model's log, and any other
 * kind hides a shortcut view holder's badge; the target must fit that cast.
 */
package app.upload

import actions.Action
import app.shortcuts.ShortcutAdapter.ShortcutViewHolder
import app.util.makeGone

class PendingRunnable(private val target: Any, private val kind: Int) : Action {
    override fun run() {
        when (kind) {
            0 -> (target as UserConfigViewModel).logLiveData.postValue("Notification sent")
            else -> {
                val holder = target as ShortcutViewHolder
                ShortcutViewHolder.VIEW_TYPE_SHORTCUT
                holder.badge.makeGone()
            }
        }
    }
}
