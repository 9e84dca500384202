/*
 * Publishes a non-empty unread list through the feature; an empty list produces no call.
 */
package app.chat7

import app.model.ChatMessage

class UnreadMessagesObserver(private val owner: ChatFeature) : (List<ChatMessage>) -> Unit {

    override fun invoke(unreadMessages: List<ChatMessage>) {
        if (unreadMessages.isNotEmpty()) {
            owner.publishUnreadMessages(unreadMessages)
        }
    }
}
