/*
 * Builds a log line with the chat count from a retention-triggered reload.
 */
package app.chatlist

import app.chat3.ChatListItem

class RetentionUpdateLog(val chats: List<ChatListItem>) : () -> String {

    override fun invoke(): String {
        return "init retention update size=" + chats.size
    }
}
