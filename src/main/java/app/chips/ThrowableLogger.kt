package app.chips

import app.log.SilentCrashHandler

/**
 * Hands errors over to the crash handler.
 */
object ThrowableLogger : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        // Building the handler is the whole report; the instance is not kept.
        SilentCrashHandler(throwable)
    }
}
