/*
 * Builds lazy debug text showing a user item's pinned value, labelled unread.
 */
package app.chat7

import app.chat3.ChatListItem

class UserStatusLog(private val status: ChatListItem) : Function0<String> {
    override fun invoke() = "DBG getStatuses user: modifyView unread=${status.pinned}"
}
