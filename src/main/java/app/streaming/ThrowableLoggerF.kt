package app.streaming

import app.log.SilentCrashHandler

/**
 * Passes any received Throwable straight to SilentCrashHandler.
 */
internal object ThrowableLoggerF : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        SilentCrashHandler(p1)
    }
}
