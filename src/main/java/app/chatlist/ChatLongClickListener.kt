package app.chatlist

import android.view.View
import app.chat3.ChatListItem
import app.log.AppLogger

internal class ChatLongClickListener(
    val holder: ChatViewHolder,
    val chat: ChatListItem,
    val adapter: ChatAdapter,
    val position: Int
) : View.OnLongClickListener {

    /**
     * Same index and equal item clears the selection. Same index but an unequal item keeps the
     * stored one, yet is reported as not selected.
     */
    override fun onLongClick(v: View?): Boolean {
        AppLogger.verbose(SelectItemLog(holder.adapter, chat))
        val s = holder.adapter.selectedItem
        val selected: Boolean
        if (s != null && s.index == chat.index) {
            if (s == chat) {
                holder.adapter.selectedItem = null
            }
            selected = false
        } else {
            holder.adapter.selectedItem = chat
            selected = true
        }
        AppLogger.verbose(SelectionLog(selected))
        // A new selection may unhighlight another row, so every row is redrawn.
        if (selected) {
            adapter.refreshAll()
        } else {
            adapter.refreshItem(position)
        }
        adapter.onItemLongClick.onSelectionChanged(chat, selected)
        // Returning true consumes the long click.
        return true
    }
}
