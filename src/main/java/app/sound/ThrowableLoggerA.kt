package app.sound

import app.log.SilentCrashHandler

/**
 * Passes every received Throwable to SilentCrashHandler.
 */
internal object ThrowableLoggerA : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        SilentCrashHandler(p1)
    }
}
