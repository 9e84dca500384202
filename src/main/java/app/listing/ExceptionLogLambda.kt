/*
 * Function object that passes each received exception to a new SilentCrashHandler instance.
 */
package app.listing

import app.log.SilentCrashHandler

internal object ExceptionLogLambda : Function1<Throwable, Unit> {
  override fun invoke(ex: Throwable) {
    SilentCrashHandler(ex)
  }
}
