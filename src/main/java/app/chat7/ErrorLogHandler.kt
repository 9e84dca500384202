/*
 * Passes any throwable to SilentCrashHandler instead of rethrowing it.
 */
package app.chat7

import app.log.SilentCrashHandler

object ErrorLogHandler : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        SilentCrashHandler(e)
    }
}
