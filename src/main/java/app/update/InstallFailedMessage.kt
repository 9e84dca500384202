/*
 * Formats an install failure log line from the exception through ExceptionFormatter, with an
 * install-failed prefix.
 */
package app.update

import unnamed.ExceptionFormatter
import unnamed.LogBuilder

class InstallFailedMessage(private val exception: Exception) : () -> Any? {
    override fun invoke() = ExceptionFormatter.format(exception, LogBuilder.create("install failed: "))
}
