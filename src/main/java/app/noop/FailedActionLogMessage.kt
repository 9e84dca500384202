/*
 * Builds the log text for a failed handleUserAction on demand, with the formatted exception after
 * the prefix.
 */
package app.noop

import unnamed.ExceptionFormatter
import unnamed.LogBuilder

class FailedActionLogMessage(private val exception: Exception) : () -> String {
    override fun invoke(): String {
        val builder = LogBuilder.begin("handleUserAction failed: ")
        return ExceptionFormatter.format(exception, builder)
    }
}
