package app.sound

import app.log.SilentCrashHandler

/**
 * Passes any received Throwable straight to SilentCrashHandler.
 */
internal object ThrowableLoggerC : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
       SilentCrashHandler(p1)
    }
}
