/*
 * Lazily builds a log line giving the size of the user message list.
 */
package app.chat8

import app.model.ChatMessage

internal class UserRequestLog(
    private val messages: MutableList<ChatMessage>
) : Function0<Any> {
    override fun invoke(): Any {
        return "requestUserMessages size=" + messages.size
    }
}
