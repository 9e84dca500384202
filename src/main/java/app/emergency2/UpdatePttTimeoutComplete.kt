/*
 * Sets pttPressed to true only for a value of 0, and null, -1 or a countdown value set it to
 * false, logging the result first.
 */
package app.emergency2

import app.log.AppLogger

internal class UpdatePttTimeoutComplete(private val pttTimeout: PttTimeoutTimer) : (Long?) -> Unit {

  override fun invoke(state: Long?) {
    val complete = state == 0L
    AppLogger.verbose(LogPttTimeoutComplete(complete))
    pttTimeout.pttPressed = complete
  }
}
