/*
 * Builds a log line for loaded chats only when invoked, giving the filter, the chat count and any
 * error.
 */
package app.chat5

import app.chat2.ChatError
import app.chatlist.ChatItem

internal class PostLoadedChatsLog(
    private val filter: String,
    private val chats: List<ChatItem>,
    private val error: ChatError?
) : () -> String {
    override fun invoke(): String {
        // A null error adds nothing, so the line ends after the size.
        val errorMessage = error?.let { ", error=$it" } ?: ""
        return "postLoadedChats: filter=$filter, chatsSize=${chats.size}$errorMessage"
    }
}
