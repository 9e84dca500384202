package app.chat8

import app.chat3.MessageStatus
import app.chat3.TextMessage
import app.log.AppLogger

/**
 * The message presenter of one chat that MessageReceivedHandler calls for each received message:
 * the message goes to [chatRepository], then the chat's counts (all, unread, unconfirmed) are
 * worked out from the messages received and handed on through MessageCountsHandler.
 */
class ChatMessageRepository(val chatRepository: ChatRepository, private val limit: Int) {
    private val messages = mutableListOf<TextMessage>()

    fun updateLocalCounts(msg: TextMessage): MutableList<TextMessage> {
        messages += msg
        val unread = messages.count { !it.currentUserIsSender && it.state < MessageStatus.READ }
        val unconfirmed = messages.count { it.requireConfirmation && it.state != MessageStatus.CONFIRMED }
        AppLogger.verbose(ChatCountLog(messages.size, unread, unconfirmed))
        return MessageCountsHandler(this, limit, messages)(messages.size, unread, unconfirmed)
    }
}
