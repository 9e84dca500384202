/*
 * Builds lazy debug text showing a chat item's position value, labelled unconfirmed.
 */
package app.chat7

import app.chat3.ChatListItem

class ChatUnconfirmedLog(private val status: ChatListItem) : Function0<String> {
    override fun invoke(): String =
        "DBG getStatuses chat: modifyView unconfirmed=${status.position}"
}
