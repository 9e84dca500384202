/*
 * Builds, only when invoked, a log line carrying the failed menu click's exception message.
 */
package app.chat.status

import unnamed.LogBuilder

class SetupMenuErrorLogger(private val cause: IllegalStateException) : () -> String {
    override fun invoke() = LogBuilder.start("setupMenu onMenuItemClick failed: ").append(cause.message).toString()
}
