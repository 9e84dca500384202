/*
 * Builds the debug log text for an exception caught while sending, putting a fixed prefix ahead of
 * ExceptionFormatter's output.
 */
package app.emergency12

import unnamed.ExceptionFormatter
import unnamed.LogBuilder

class SmsExceptionInfo(private val exception: Exception) : () -> String {
    override fun invoke(): String {
        val logBuilder = LogBuilder.create("SMS sending exception: ")
        return ExceptionFormatter.format(exception, logBuilder)
    }
}
