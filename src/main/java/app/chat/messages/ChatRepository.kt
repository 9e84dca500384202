package app.chat.messages

import app.model.ChatMessage
import mp.l_2

/**
 * getMessage and getLastMessage return nullable results. Callers must handle an absent message.
 */
interface ChatRepository {
    fun observeAll(): l_2<*>
    fun loadMessages(channelId: Int): l_2<List<ChatMessage>>
    fun loadPage(channelId: Int): l_2<List<ChatMessage>>
    fun clearChat(channelId: Int)
    fun markRead(messageId: Int)
    fun hasMessages(channelId: Int): Boolean
    fun countUnread(channelId: Int): l_2<Int>
    fun observeUnreadCount(channelId: Int): l_2<Int>
    fun observeTotalCount(channelId: Int): l_2<Int>
    fun getMessage(messageId: Int): ChatMessage?
    fun getLastMessage(channelId: Int): ChatMessage?
    fun filterMessages(messages: List<ChatMessage>): l_2<List<ChatMessage>>
    fun observeMessages(): l_2<*>
    fun getCount(): Int
    fun clearAll()
    fun observeChanges(): l_2<*>
    fun saveMessages(messages: List<ChatMessage>)
    fun updateMessage(messageId: Int, message: ChatMessage)
    fun observeChat(channelId: Int): l_2<*>
}
