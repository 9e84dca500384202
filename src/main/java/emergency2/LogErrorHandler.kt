/*
 * Rx error callback that forwards the throwable to SilentCrashHandler.
 */
package emergency2

import app.log.SilentCrashHandler

class LogErrorHandler : (Throwable) -> Unit {

  override fun invoke(ex: Throwable) {
    SilentCrashHandler(ex)
  }
}
