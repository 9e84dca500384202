/*
 * Builds the retransmitToLocalSocket failure message only when invoked, by passing the exception
 * and a prefixed LogBuilder to ExceptionFormatter.
 */
package app.connection2

import unnamed.ExceptionFormatter
import unnamed.LogBuilder

class RetransmitFailureLog(private val error: Exception) : () -> Any {

  override fun invoke(): Any {
    val builder = LogBuilder.create("retransmitToLocalSocket: failed: ")
    return ExceptionFormatter.format(error, builder)
  }

}
