/*
 * Builds lazy debug text showing a channel item's pinned value, labelled unread.
 */
package app.chat7

import app.chat3.ChatListItem

class ChannelStatusLog(private val status: ChatListItem) : Function0<String> {
    override fun invoke() = "DBG getStatuses channel: modifyView unread=${status.pinned}"
}
