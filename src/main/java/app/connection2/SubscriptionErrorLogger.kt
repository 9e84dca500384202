package app.connection2

import app.log.SilentCrashHandler

/**
 * Hands the throwable to SilentCrashHandler; nothing is rethrown from here.
 */
object SubscriptionErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        SilentCrashHandler(throwable)
    }
}
