package app.streaming

import app.log.SilentCrashHandler

/**
 * Passes every received Throwable to SilentCrashHandler.
 */
internal object ThrowableLoggerD : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        SilentCrashHandler(p1)
    }
}
