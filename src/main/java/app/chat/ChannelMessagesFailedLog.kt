/*
 * Formats the error line ChannelMessageFilter logs when a channel id mismatches.
 */
package app.chat

class ChannelMessagesFailedLog(
    private val filter: Boolean
) : () -> String {
    override fun invoke(): String =
        "requestChannelMessages failed filter=$filter"
}
