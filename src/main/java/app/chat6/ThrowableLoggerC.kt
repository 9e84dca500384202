/*
 * Error callback that passes each throwable to SilentCrashHandler and returns nothing.
 */
package app.chat6

import app.log.SilentCrashHandler

object ThrowableLoggerC : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        SilentCrashHandler(it)
    }
}
