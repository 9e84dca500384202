/*
 * Supplies the deleted-message log line; a null id prints as "null".
 */
package app.chat6

class MessagesDeletedLogger(private val messageId: Int?) : () -> String {
    override fun invoke(): String {
        return "init getMessagesDeleted $messageId"
    }
}
