/*
 * Formats the error line UserMessageFilter logs for each rejected message.
 */
package app.chat

class UserMessagesFailedLog(
    private val filter: Boolean
) : () -> String {
    override fun invoke(): String =
        "requestUserMessages failed filter=$filter"
}
