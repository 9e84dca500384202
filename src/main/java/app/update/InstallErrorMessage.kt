/*
 * Formats an install failure log line by passing the exception and an install-failed prefix to
 * ExceptionFormatter.
 */
package app.update

import unnamed.ExceptionFormatter
import unnamed.LogBuilder

class InstallErrorMessage(private val exception: Exception) : () -> Any? {
    override fun invoke() = ExceptionFormatter.format(exception, LogBuilder.create("install failed: "))
}
