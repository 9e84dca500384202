/*
 * Declares the contract for reading and changing stored chat messages: loading and paging them per
 * channel, counting unread and total messages as Rx streams, looking up, updating and saving
 * single messages, and clearing one channel or everything. Several observe methods return
 * Observable<*>, so callers get no element type to rely on.
 */
package app.chat.messages

import app.model.ChatMessage
import io.reactivex.Observable

interface ChatRepository {
    fun observeAll(): Observable<*>
    fun loadMessages(channelId: Int): Observable<List<ChatMessage>>
    fun loadPage(channelId: Int): Observable<List<ChatMessage>>
    fun clearChat(channelId: Int)
    fun markRead(messageId: Int)
    fun hasMessages(channelId: Int): Boolean
    fun countUnread(channelId: Int): Observable<Int>
    fun observeUnreadCount(channelId: Int): Observable<Int>
    fun observeTotalCount(channelId: Int): Observable<Int>
    fun getMessage(messageId: Int): ChatMessage?
    fun getLastMessage(channelId: Int): ChatMessage?
    fun filterMessages(messages: List<ChatMessage>): Observable<List<ChatMessage>>
    fun observeMessages(): Observable<*>
    fun getCount(): Int
    fun clearAll()
    fun observeChanges(): Observable<*>
    fun saveMessages(messages: List<ChatMessage>)
    fun updateMessage(messageId: Int, message: ChatMessage)
    fun observeChat(channelId: Int): Observable<*>
}
