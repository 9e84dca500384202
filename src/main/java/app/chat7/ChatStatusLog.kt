/*
 * Builds lazy debug text showing a chat item's pinned value, labelled unread.
 */
package app.chat7

import app.chat3.ChatListItem

class ChatStatusLog(private val status: ChatListItem) : Function0<String> {
    override fun invoke(): String = "DBG getStatuses chat: modifyView unread=${status.pinned}"
}
