/*
 * Error callback that hands every throwable to SilentCrashHandler instead of rethrowing it.
 */
package app.videodialog

import app.log.SilentCrashHandler

object ExceptionLogger : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        SilentCrashHandler(ex)
    }
}
