/*
 * Lazily builds a log line with the message, unread and unconfirmed counts; the last value carries
 * no label.
 */
package app.chat8

internal class ChatCountLog(
    private val messageCount: Int,
    private val unreadMessageCount: Int,
    private val unconfirmedMessageCount: Int
) : Function0<Any> {
    override fun invoke(): Any {
        return "updateLocalChatMessageCount mc=" + messageCount + " umc=" + unreadMessageCount + " " + unconfirmedMessageCount
    }
}
