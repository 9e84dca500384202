/*
 * Hands any throwable straight to SilentCrashHandler; the fragment passes it to ErrorConsumer.
 */
package app.waypoint

import app.log.SilentCrashHandler

object ThrowableLogger : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        SilentCrashHandler(p1)
    }
}
