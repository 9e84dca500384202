/*
 * Passes errors from the progress-tick subscription in bindSubscriptions to SilentCrashHandler.
 */
package app.emergency

import app.log.SilentCrashHandler

object TimerErrorReporter : (Throwable) -> Unit {
    @Override
    override fun invoke(throwable: Throwable) {
        SilentCrashHandler(throwable)
    }
}
