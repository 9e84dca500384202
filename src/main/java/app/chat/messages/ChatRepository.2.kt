/*
 * Declares the message store's contract: count and list queries per chat, user or channel, lookups
 * by message id, two setters that tune later queries, and writes of single messages or whole
 * batches.
 */
package app.chat.messages

import app.model.ChatMessage
import io.reactivex.Observable

/**
 * Counts and lists come back as Observable streams, while getCount, getMessage, getLastMessage and
 * hasMessages answer directly; clearChat takes a retention in seconds.
 */
interface ChatRepository {
    fun observeUnreadCount(chatId: Int): Observable<Int>
    fun observeTotalCount(chatId: Int): Observable<Int>
    fun clearChat(retentionSeconds: Int)
    fun clearAll()
    /**
     * In MessageRepository the argument does not mark anything read; it sets how many of the
     * newest messages each list query keeps.
     */
    fun markRead(maxCount: Int)
    fun loadMessages(chatId: Int): Observable<List<ChatMessage>>
    /**
     * In MessageRepository this returns the stored message and also removes it.
     */
    fun getLastMessage(messageId: Int): ChatMessage?
    fun hasMessages(messageId: Int): Boolean
    fun observeChanges(): Observable<Int>
    fun getCount(): Int
    fun getUserMessages(userId: Int): Observable<List<ChatMessage>>
    fun updateMessage(messageId: Int, message: ChatMessage)
    fun getChannelMessages(channelId: Int): Observable<List<ChatMessage>>
    @Deprecated("")
    fun observeAll(): Observable<Int>
    fun countUnread(chatId: Int): Observable<Int>
    fun saveMessages(messages: List<ChatMessage>)
    fun observeMessages() : Observable<Int>
    fun filterMessages(messages: List<ChatMessage>): Observable<List<ChatMessage>>
    fun getMessage(messageId: Int): ChatMessage?
}
