/*
 * Formats a log message for a failed chat reload, only when invoked.
 */
package app.chat5

import app.chat2.ChatError

internal class ReloadErrorLog(
    private val error: ChatError
) : () -> String {
    override fun invoke(): String {
        return "onReloadChats: failed with error: $error"
    }
}
