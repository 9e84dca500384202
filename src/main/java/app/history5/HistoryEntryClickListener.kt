/*
 * Toggles an entry's selection on click, then has the adapter rebind the row at the position given
 * at construction, passing the play position as payload.
 */
package app.history5

import android.view.View
import com.norvivex.flex.features.history_list.dto.HistoryEntry

class HistoryEntryClickListener(
    val adapter: HistoryAdapter,
    val historyEntry: HistoryEntry,
    val position: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.toggleSelection(historyEntry)
        adapter.notifyItemChanged(position, historyEntry.playable?.playPosition)
    }
}
