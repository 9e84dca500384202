/*
 * Error callback for streams that hands each Throwable it receives to SilentCrashHandler.
 */
package app.call6

import app.log.SilentCrashHandler

@Suppress("EXPERIMENTAL_FEATURE_WARNING")
internal object CallErrorHandler : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        val stackTraces = SilentCrashHandler.lastThrowable
        SilentCrashHandler(p1)
    }
}
