package app.entries

import app.feature.SelectionActionMode

/** Ends the list's selection when its action mode is closed: the message that was selected is redrawn unselected. */
class RoleCombiner(private val fragment: LwpListFragment) : SelectionActionMode.OnClearListener {
    override fun onCleared() {
        val last = fragment.selectedMessage ?: return
        fragment.selectedMessage = null
        fragment.refreshMessageView(last)
    }
}
