/*
 * Formats the same reload-failure log message as ReloadErrorLog from the given error, when
 * invoked.
 */
package app.chat5

import app.chat2.ChatError

@Suppress("ClassName")
internal class ReloadErrorLogAlt(
    private val error: ChatError
) : () -> String {
    override fun invoke(): String {
        return "onReloadChats: failed with error: $error"
    }
}
