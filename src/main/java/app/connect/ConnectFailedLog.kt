/*
 * Builds a log message by passing the throwable to ExceptionFormatter with a builder that starts
 * with "connect failed: ".
 */
package app.connect

import unnamed.LogBuilder

class ConnectFailedLog(private val e: Throwable) : () -> String {
    override fun invoke(): String {
        val builder = LogBuilder.of("connect failed: ")
        return unnamed.ExceptionFormatter.format(e, builder)
    }
}
