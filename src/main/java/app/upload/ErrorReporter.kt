/*
 * Throwable callback that hands each error to a new SilentCrashHandler.
 */
package app.upload

import app.log.SilentCrashHandler

object ErrorReporter : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        SilentCrashHandler.lastThrowable
        SilentCrashHandler(error)
    }
}
