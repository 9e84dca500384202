/*
 * Error callback that hands the throwable to SilentCrashHandler and returns.
 */
package app.chat7

import app.log.SilentCrashHandler

object ExceptionLogHandler : (Throwable) -> Unit {

    override fun invoke(ex: Throwable) {
        SilentCrashHandler(ex)
    }
}
