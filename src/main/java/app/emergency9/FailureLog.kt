/*
 * Builds the startLwpEmergency failure log line by formatting the captured throwable after a fixed
 * prefix.
 */
package app.emergency9

import unnamed.ExceptionFormatter
import unnamed.LogBuilder

class FailureLog(private val error: Throwable) : () -> String {
    override fun invoke(): String {
        val builder = LogBuilder.create("startLwpEmergency failed: ")
        return ExceptionFormatter.format(error, builder)
    }
}
