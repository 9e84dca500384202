/*
 * Formats a log line giving a message list's size and the supplied user id.
 */
package app.chat

import app.model.ChatMessage

class UserMessagesLog(
    private val messages: List<ChatMessage>,
    private val userId: Int
) : () -> String {
    override fun invoke(): String =
        "requestUserMessages size=${messages.size} uid=$userId"
}
