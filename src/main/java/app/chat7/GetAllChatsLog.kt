/*
 * Builds lazy log text carrying the size of the given chat list.
 */
package app.chat7

import app.chat3.ChatListItem

class GetAllChatsLog(private val chats: List<ChatListItem>) : Function0<Any?> {
    override fun invoke() = "enable GetAllChats ${chats.size}"
}
