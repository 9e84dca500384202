/*
 * Hands any throwable straight to SilentCrashHandler.
 */
package app.waypoint

import app.log.SilentCrashHandler

object ErrorReporter : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        SilentCrashHandler(p1)
    }
}
