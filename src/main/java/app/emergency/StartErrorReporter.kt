/*
 * Passes errors from the runningSubject subscription to SilentCrashHandler.
 */
package app.emergency

import app.log.SilentCrashHandler

object StartErrorReporter : (Throwable) -> Unit {
    @Override
    override fun invoke(throwable: Throwable) {
        SilentCrashHandler(throwable)
    }
}
