/*
 * Hands each received throwable to SilentCrashHandler, exactly as ThrowableLogLambda does.
 */
package app.beacon3

import app.log.SilentCrashHandler

object ThrowableLogLambdaSecond : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        SilentCrashHandler(e)
    }
}
