/*
 * Builds a reconnect-failure log line from the exception's message followed by an integer reason
 * code after an arrow.
 */
package connection

import unnamed.LogBuilder

class LogReconnectFailureReason(
    private val exception: Exception,
    private val reason: Int
) : () -> String {
    override fun invoke(): String {
        return LogBuilder.create("StateReconnecting failed: ")
            .append(exception.message)
            .append(" reason ->")
            .append(reason)
            .toString()
    }
}
