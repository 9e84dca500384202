/*
 * Stores in pttPressed whether the timeout value is 0, meaning complete; null and every other
 * value store false.
 */
package app.emergency2

import app.log.AppLogger

internal class UpdateEmergencyTimeoutComplete(private val pttTimeout: PttTimeoutTimer) : (Long?) -> Unit {

  override fun invoke(state: Long?) {
    val complete = state == 0L
    AppLogger.verbose(LogPttTimeoutComplete(complete))
    pttTimeout.pttPressed = complete
  }
}
