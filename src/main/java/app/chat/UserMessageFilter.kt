/*
 * Predicate that keeps messages sent by or addressed to targetId. Each match is logged at verbose
 * level with its file state, and each rejection as an error.
 */
package app.chat

import app.log.AppLogger
import app.model.ChatMessage

class UserMessageFilter(
    private val targetId: Int
) : (ChatMessage) -> Boolean {
    override fun invoke(message: ChatMessage): Boolean {
        // A null sender falls back to the receiverId check alone.
        val filter = message.sender?.id == targetId || message.receiverId == targetId
        if (filter) {
            AppLogger.verbose(
                UserMessagesFilterLog(
                    filter,
                    message
                )
            )
        } else {
            AppLogger.error(
                UserMessagesFailedLog(filter)
            )
        }
        return filter
    }
}
