package app.streaming

import app.log.SilentCrashHandler

/**
 * Passes each received Throwable on to SilentCrashHandler.
 */
internal object ThrowableLoggerE : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        SilentCrashHandler(p1)
    }
}
