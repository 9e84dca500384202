/*
 * Builds log text from a fixed label followed by the messages list.
 */
package app.chat6

class InitMessagesLog(private val messages: List<MessageItem>) : () -> Any {
    override fun invoke(): Any = "init getMessages ".plus(messages)
}
