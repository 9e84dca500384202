/*
 * Passes errors from the transmit-state subscription in bindSubscriptions to SilentCrashHandler.
 */
package app.emergency

import app.log.SilentCrashHandler

object StartTimerErrorReporter : (Throwable) -> Unit {
    @Override
    override fun invoke(throwable: Throwable) {
        SilentCrashHandler(throwable)
    }
}
