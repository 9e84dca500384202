/*
 * Orders chat items newest first by comparing b's date with a's.
 */
package app.chatlist

import app.chat3.ChatListItem
import java.util.Comparator

class ChatItemComparator<T> : Comparator<ChatListItem> {

    override fun compare(a: ChatListItem, b: ChatListItem): Int = compareValues(b.date, a.date)
}
