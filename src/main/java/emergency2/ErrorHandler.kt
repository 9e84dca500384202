/*
 * Function object that passes a thrown error to SilentCrashHandler as an Rx error callback.
 */
package emergency2

import app.log.SilentCrashHandler

class ErrorHandler : (Throwable) -> Unit {

  override fun invoke(ex: Throwable) {
    SilentCrashHandler(ex)
  }
}
