package app.chat6

import app.chat3.ChatListItem
import app.chat7.ChatFeature

/** The open conversation's chat: its unread notification is hidden while the list shows it. */
class ObserveChannelUnread(private val chatItem: ChatListItem) : (ChatFeature) -> Unit {
    override fun invoke(feature: ChatFeature) {
        feature.hideNotification(chatItem.index)
    }
}
