/*
 * Hands a throwable from the license-valid subscription to SilentCrashHandler.
 */
package license

import app.log.SilentCrashHandler

object ConnectionErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(arg1: Throwable) {
        SilentCrashHandler(arg1)
    }
}
