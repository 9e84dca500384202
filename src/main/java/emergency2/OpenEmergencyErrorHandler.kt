/*
 * Error callback for the emergency-open stream that hands errors to SilentCrashHandler.
 */
package emergency2

import app.log.SilentCrashHandler

class OpenEmergencyErrorHandler : (Throwable) -> Unit {

  override fun invoke(it: Throwable) {
    SilentCrashHandler(it)
  }
}
