/*
 * Hands any Throwable to SilentCrashHandler by constructing it, and returns nothing.
 */
package app.connection2

import app.log.SilentCrashHandler

object ExceptionLogger : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        SilentCrashHandler(p1)
    }
}
