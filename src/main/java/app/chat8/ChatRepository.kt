package app.chat8

import app.model.ChatMessage

/**
 * The chat presenter's local store: the messages it was handed, by id, and the counts last worked
 * out for them, with the page limit they were counted for.
 */
open class ChatRepository {
    val messages = LinkedHashMap<Int, ChatMessage>()
    var limit = 0
        private set
    var counts = Triple(0, 0, 0)
        private set

    fun saveMessage(message: ChatMessage) {
        messages[message.msgId] = message
    }

    fun updateMessageCounts(limit: Int, messageCount: Int, unreadMessageCount: Int, unconfirmedMessageCount: Int) {
        this.limit = limit
        counts = Triple(messageCount, unreadMessageCount, unconfirmedMessageCount)
    }
}
