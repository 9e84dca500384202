/*
 * Behaves like ErrorLogger: each throwable goes to a newly built SilentCrashHandler, for use as an
 * error callback.
 */
package app.media.session

import app.log.SilentCrashHandler

object FallbackErrorLogger : (Throwable) -> Unit {
    override operator fun invoke(throwable: Throwable) {
        SilentCrashHandler.lastThrowable
        SilentCrashHandler(throwable)
    }
}
