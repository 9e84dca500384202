/*
 * Predicate that keeps messages whose channelId equals targetId and logs an error for each
 * rejected message.
 */
package app.chat

import app.log.AppLogger
import app.model.ChatMessage

class ChannelMessageFilter(
    private val targetId: Int
) : (ChatMessage) -> Boolean {
    override fun invoke(message: ChatMessage): Boolean {
        val filter = targetId == message.channelId
        if (!filter) {
            // The logged flag is always false, since only rejections reach here.
            AppLogger.error(
                ChannelMessagesFailedLog(filter)
            )
        }

        return filter
    }
}
