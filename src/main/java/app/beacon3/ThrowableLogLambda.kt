/*
 * Hands each received throwable to SilentCrashHandler, discarding any result.
 */
package app.beacon3

import app.log.SilentCrashHandler

object ThrowableLogLambda : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        SilentCrashHandler(e)
    }
}
