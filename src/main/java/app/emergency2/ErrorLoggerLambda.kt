/*
 * Passes any error it receives to SilentCrashHandler as the error callback.
 */
package app.emergency2

import app.log.SilentCrashHandler

internal object ErrorLoggerLambda: (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        SilentCrashHandler(error)
    }
}
