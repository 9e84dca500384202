/*
 * Declares a list of chat rows that messages are added to or updated in and read by position, with
 * null allowed for lookups. chatUpdate exposes an Observable of ChatListItem.
 */
package app.recipients

import app.chat3.ChatListItem
import app.model.ChatMessage
import io.reactivex.Observable

interface ItemList {

    fun addOrUpdate(message: ChatMessage)

    fun chatUpdate(): Observable<ChatListItem>

    fun removeAt(position: Int)

    fun clear()

    fun getItemAt(position: Int): ChatListItem?

    fun getChildItem(position: Int): ChatListItem?

    fun getParentItem(position: Int): ChatListItem?

    fun getItems(): List<ChatListItem>

    fun getSize(): Int

    fun getNextItem(position: Int): ChatListItem?

    fun removeMessageById(messageId: Int)

    fun notifyChanged()

    /**
     * Takes two separate start and end pairs.
     */
    fun updateRange(starti: Int, endi: Int, startc: Int, endc: Int)
}
