package app.chat.messages

import app.model.ChatMessage
import mp.l_2

/**
 * Counts and lists come back as l_2 streams, while getCount, getMessage, getLastMessage and
 * hasMessages answer directly; clearChat takes a retention in seconds.
 */
interface ChatRepository {
    fun observeUnreadCount(chatId: Int): l_2<Int>
    fun observeTotalCount(chatId: Int): l_2<Int>
    fun clearChat(retentionSeconds: Int)
    fun clearAll()
    fun markRead(maxCount: Int)
    fun loadMessages(chatId: Int): l_2<List<ChatMessage>>
    fun getLastMessage(messageId: Int): ChatMessage?
    fun hasMessages(messageId: Int): Boolean
    fun observeChanges(): l_2<Int>
    fun getCount(): Int
    fun getUserMessages(userId: Int): l_2<List<ChatMessage>>
    fun updateMessage(messageId: Int, message: ChatMessage)
    fun getChannelMessages(channelId: Int): l_2<List<ChatMessage>>
    @Deprecated("")
    fun observeAll(): l_2<Int>
    fun countUnread(chatId: Int): l_2<Int>
    fun saveMessages(messages: List<ChatMessage>)
    fun observeMessages() : l_2<Int>
    fun filterMessages(messages: List<ChatMessage>): l_2<List<ChatMessage>>
    fun getMessage(messageId: Int): ChatMessage?
}
