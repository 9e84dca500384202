/*
 * Lazily builds a log line giving the size of the loaded message list.
 */
package app.chat

import app.model.ChatMessage

class AllChatsMessagesLog(
    private val messages: List<ChatMessage>
) : () -> Any {
    override fun invoke() = "requestMessagesForAllChats size=${messages.size}"
}
