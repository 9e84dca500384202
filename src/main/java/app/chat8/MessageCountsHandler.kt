/*
 * Callback that takes message, unread and unconfirmed counts, logs them and stores them in the
 * chat repository together with the limit given at construction. It returns the message list it
 * was built with, unchanged.
 */
package app.chat8

import app.chat3.TextMessage
import app.log.AppLogger

internal class MessageCountsHandler(
    private val presenter: ChatMessageRepository,
    private val limit: Int,
    private val messages: MutableList<TextMessage>
) : Function3<Int, Int, Int, MutableList<TextMessage>> {
    override fun invoke(
        messageCount: Int,
        unreadMessageCount: Int,
        unconfirmedMessageCount: Int
    ): MutableList<TextMessage> {
        AppLogger.verbose { "updateLocalChatMessageCount N mc=" + messageCount + " umc=" + unreadMessageCount + " " + unconfirmedMessageCount }
        presenter.chatRepository.updateMessageCounts(limit, messageCount, unreadMessageCount, unconfirmedMessageCount)
        return messages
    }
}
