/*
 * Formats the stored exception into a log message with a fixed prefix when invoked.
 */
package com.norvivex.flex

import unnamed.ExceptionFormatter
import unnamed.LogBuilder

class WrappedException(private val exception: Exception) : () -> Any {
    override fun invoke(): Any =
        ExceptionFormatter.format(exception, LogBuilder.start("isNewTlsEnabled failed: "))
}
