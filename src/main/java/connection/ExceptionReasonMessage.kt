/*
 * Builds a log line on demand: a fixed prefix followed by the exception's message, which may be
 * null.
 */
package connection

import unnamed.LogBuilder

class ExceptionReasonMessage(private val exception: Exception?) : () -> String {
    override fun invoke(): String {
        return LogBuilder.create("reasonFromException ")
            .append(exception?.message)
            .toString()
    }
}
