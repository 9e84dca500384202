/*
 * Toggles an entry's selection on click, then rebinds its row at the holder's position as read at
 * click time, passing the entry as payload.
 */
package app.history5

import android.view.View
import com.norvivex.flex.features.history_list.dto.HistoryEntry

class HistoryHolderClickListener(
    val adapter: HistoryAdapter,
    val historyEntry: HistoryEntry,
    val holder: HistoryAdapter.EntryViewHolder,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.toggleSelection(historyEntry)
        adapter.notifyItemChanged(holder.bindingAdapterPosition, historyEntry)
    }
}
