package app.sharelocation

import app.log.SilentCrashHandler

/**
 * Passes stream errors to SilentCrashHandler. Both the throttled send and the own-location feed
 * use it.
 */
object ThrowableReporter : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        SilentCrashHandler(throwable)
    }
}
