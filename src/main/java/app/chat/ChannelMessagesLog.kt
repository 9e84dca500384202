/*
 * Formats a log line giving a message list's size and the supplied chat id.
 */
package app.chat

import app.model.ChatMessage

class ChannelMessagesLog(
    private  val messages: List<ChatMessage>,
    private val chatId: Int
) : () -> String {
    override fun invoke(): String =
        "requestChanelMessages size=${messages.size} cid=$chatId"
}
