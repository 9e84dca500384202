/*
 * Toggles the adapter's single selected chat on long click, refreshes the affected rows and
 * reports the new state through onItemLongClick.
 */
package app.chatlist

import android.view.View
import app.chat3.ChatListItem
import app.log.AppLogger

internal class ChatLongClickListener(
    val holder: ChatAdapter.ChatViewHolder,
    val chat: ChatListItem,
    val adapter: ChatAdapter,
    val position: Int
) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        AppLogger.verbose(SelectItemLog(adapter, chat))
        val s = adapter.selectedItem
        val selected: Boolean
        // A matching index deselects, but the stored item is cleared only when it is also equal; a
        // chat with the same index that is not equal stays stored while false is reported.
        if (s != null && s.index == chat.index) {
            if (s == chat) {
                adapter.selectedItem = null
            }
            selected = false
        } else {
            adapter.selectedItem = chat
            selected = true
        }
        AppLogger.verbose(SelectionLog(selected))
        // Selecting may unmark another row whose position is not known here, hence the full
        // refresh.
        if (selected) {
            adapter.notifyDataSetChanged()
        } else {
            adapter.notifyItemChanged(position)
        }
        adapter.onItemLongClick(chat, selected)
        return true
    }
}
