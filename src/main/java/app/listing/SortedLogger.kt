/*
 * Deferred log message that reports the sorted flag, which may print as null.
 */
package app.listing

import unnamed.LogBuilder

internal class SortedLogger(
  private val sorted: Boolean?
) : Function0<Any> {
  override fun invoke(): Any = LogBuilder.newBuilder("init sorted=").append(sorted).toString()
}
