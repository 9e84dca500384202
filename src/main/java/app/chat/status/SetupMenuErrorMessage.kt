/*
 * Lazily formats a setupMenu click failure log line from the exception's message.
 */
package app.chat.status

import unnamed.LogBuilder

class SetupMenuErrorMessage(private val cause: IllegalStateException) : () -> String {
    override fun invoke() = LogBuilder.start("setupMenu onMenuItemClick failed: ").append(cause.message).toString()
}
