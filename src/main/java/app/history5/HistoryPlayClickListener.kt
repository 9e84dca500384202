/*
 * Handles a play click on a history row by making sure the entry is selected. For a playable
 * entry, it then either reloads the history manager or makes the entry the presenter's selected
 * entry and clears events. Finally it rebinds the row with the play position as payload.
 */
package app.history5

import android.view.View
import com.norvivex.flex.features.history_list.dto.HistoryEntry

class HistoryPlayClickListener(
    val adapter: HistoryAdapter,
    val historyEntry: HistoryEntry,
    val position: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Selection is only ever set here, so a repeated play click never deselects the entry.
        if (!historyEntry.selected)
            adapter.toggleSelection(historyEntry)

        // Pauses a playing entry, otherwise makes it the selected entry and starts playback
        if (adapter.isPlayableEntry(historyEntry, false)) {
            historyEntry.playable?.run {
                if (playing)
                    adapter.presenter.historyManager.reload()
                else if (!playing) {
                    adapter.presenter.apply {
                        selectedEntry = historyEntry
                        historyManager.clearEvents()
                    }
                }
            }
        }
        adapter.notifyItemChanged(position, historyEntry.playable?.playPosition)
    }
}
