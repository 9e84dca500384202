/*
 * Hands any throwable to SilentCrashHandler and returns nothing.
 */
package app.emergency2

import app.log.SilentCrashHandler

object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        SilentCrashHandler(error)
    }
}
