/*
 * Hands any Throwable to SilentCrashHandler by constructing it, and returns nothing.
 */
package app.connection2

import app.log.SilentCrashHandler

object ErrorReporter : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        SilentCrashHandler(e)
    }
}
