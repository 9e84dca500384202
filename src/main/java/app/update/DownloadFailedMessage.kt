/*
 * Formats a download failure log line from the throwable through ExceptionFormatter.
 */
package app.update

import unnamed.LogBuilder

class DownloadFailedMessage(private val error: Throwable) : () -> Any? {
    override fun invoke() = unnamed.ExceptionFormatter.format(error, LogBuilder.create("download failed: "))
}
