/*
 * Forwards unread messages to the chat feature and skips the call when the list is empty.
 */
package app.chat7

import app.model.ChatMessage

class UnreadMessagesHandler(private val owner: ChatFeature) : (List<ChatMessage>) -> Unit {
    override fun invoke(unreadMessages: List<ChatMessage>) {
        if (unreadMessages.isNotEmpty()) {
            owner.publishUnreadMessages(unreadMessages)
        }
    }
}
