/*
 * Formats the held exception behind the "parseUserProfile: ignored error: " prefix only when
 * invoked.
 */
package app.events

import unnamed.ExceptionFormatter
import unnamed.LogBuilder

class ParseUserProfileError(private val exception: Exception) : Function0<Any?> {
    override fun invoke(): Any? = ExceptionFormatter.format(exception, LogBuilder.start("parseUserProfile: ignored error: "))
}
