/*
 * Builds a reconnect-failure log line by having ExceptionFormatter write the exception into a
 * builder that already holds a fixed prefix.
 */
package connection

import unnamed.ExceptionFormatter
import unnamed.LogBuilder

class LogReconnectFailure(private val exception: Exception) : () -> String {
    override fun invoke(): String {
        val builder = LogBuilder.create("StateReconnecting failed: ")
        return ExceptionFormatter.format(exception, builder)
    }
}
