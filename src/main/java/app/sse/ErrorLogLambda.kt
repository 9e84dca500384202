/*
 * Logs a failed filter send at debug level with the throwable's message.
 */
package app.sse

import app.log.CrashLog

object ErrorLogLambda : (Throwable) -> Unit {
  override fun invoke(it: Throwable) {
    CrashLog.debug("SseEventsController", "Error sending filters: " + it.message)
  }
}
