/*
 * Throwable callback that passes each error to a newly constructed SilentCrashHandler.
 */
package app.upload

import app.log.SilentCrashHandler

object SilentErrorReporter : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        SilentCrashHandler.lastThrowable
        SilentCrashHandler(error)
    }
}
