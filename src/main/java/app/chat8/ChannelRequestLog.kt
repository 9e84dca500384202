/*
 * Lazily builds a log line giving the channel message list size and the requested limit.
 */
package app.chat8

import app.model.ChatMessage

internal class ChannelRequestLog(
    private val messages: MutableList<ChatMessage>,
    private val limit: Int
) : Function0<Any> {
    override fun invoke(): Any {
        return "requestChannelMessages size=" + messages.size + " limit=" + limit
    }
}
