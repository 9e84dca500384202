/*
 * Function object that hands each Throwable to a newly constructed SilentCrashHandler.
 */
package app.listing

import app.log.SilentCrashHandler

internal object ErrorWrapperLambda : Function1<Throwable, Unit> {
  override fun invoke(it: Throwable) {
    SilentCrashHandler(it)
  }
}
