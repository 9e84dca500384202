/*
 * Builds the closeLocalSocket error message only when invoked, by passing the exception and a
 * prefixed LogBuilder to ExceptionFormatter.
 */
package app.connection2

import unnamed.ExceptionFormatter
import unnamed.LogBuilder

class CloseLocalSocketErrorLog(private val error: Exception) : () -> Any {

  override fun invoke(): Any {
    val builder = LogBuilder.create("closeLocalSocket: error closing local socket: ")
    return ExceptionFormatter.format(error, builder)
  }

}
