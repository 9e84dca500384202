/*
 * Passes each session error to SilentCrashHandler as the error callback.
 */
package app.emergency2

import app.log.SilentCrashHandler

internal object SessionErrorLogger: (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        SilentCrashHandler(error)
    }
}
