/*
 * Formats UserMessageFilter's verbose line for a matching message, rendering its fileState through
 * MessageFormatter.
 */
package app.chat

import app.model.ChatMessage
import app.model.MessageFormatter

class UserMessagesFilterLog(
    private val filter: Boolean,
    private val message: ChatMessage
) : () -> String {
    override fun invoke(): String =
        "requestUserMessages filter=$filter s=${MessageFormatter.format(message.fileState)}"
}
