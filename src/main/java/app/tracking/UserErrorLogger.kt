/*
 * Error callback that hands the throwable to SilentCrashHandler rather than rethrowing it.
 */
package app.tracking

import app.log.SilentCrashHandler

object UserErrorLogger : (Throwable) -> Unit {
    override fun invoke(p: Throwable) {
        SilentCrashHandler(p)
    }
}
