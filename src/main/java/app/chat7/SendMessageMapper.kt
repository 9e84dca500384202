/*
 * Maps a chat list item to the message-store history loaded at its index.
 */
package app.chat7

import app.chat3.ChatListItem

class SendMessageMapper(private val owner: ChatFeature) : (ChatListItem) -> Any {

    override fun invoke(item: ChatListItem): Any {
        return owner.chatManager!!.getMessageStore().loadHistory(item.index)
    }
}
