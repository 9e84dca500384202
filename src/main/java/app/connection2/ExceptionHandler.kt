/*
 * Hands any Throwable to SilentCrashHandler by constructing it, and returns nothing.
 */
package app.connection2

import app.log.SilentCrashHandler

object ExceptionHandler : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        SilentCrashHandler(t)
    }
}
