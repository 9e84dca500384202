package app.tour.map

import app.log.SilentCrashHandler

internal object ErrorWrapper : (Throwable) -> Unit {
    /**
     * Never rethrows, so errors handed here do not reach the caller.
     */
    override fun invoke(p1: Throwable) {
        // The wrapped error is created and discarded
        SilentCrashHandler.lastThrowable
        SilentCrashHandler(p1)
    }
}
