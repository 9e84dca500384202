/*
 * Hands each received throwable to SilentCrashHandler and returns nothing to the caller.
 */
package connection

import app.log.SilentCrashHandler

object ErrorLogHandler : (Throwable) -> Unit {

    override fun invoke(exception: Throwable) {
        SilentCrashHandler(exception)
    }
}
