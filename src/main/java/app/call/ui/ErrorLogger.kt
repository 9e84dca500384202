/*
 * Forwards stream errors to SilentCrashHandler, for use as a subscribe error callback.
 */
package app.call.ui

import app.log.SilentCrashHandler

object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        SilentCrashHandler(error)
    }
}
