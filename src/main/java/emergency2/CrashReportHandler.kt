/*
 * Function object that hands any thrown error to SilentCrashHandler, usable as an Rx error
 * callback.
 */
package emergency2

import app.log.SilentCrashHandler

class CrashReportHandler : (Throwable) -> Unit {

  override fun invoke(ex: Throwable) {
    SilentCrashHandler(ex)
  }
}
