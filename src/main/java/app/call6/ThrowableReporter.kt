/*
 * Passes any throwable to SilentCrashHandler, in the shape of a (Throwable) -> Unit callback.
 */
package app.call6

import app.log.SilentCrashHandler

object ThrowableReporter : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        SilentCrashHandler(ex)
    }
}
