/*
 * Uncaught exception handler that passes each throwable to SilentCrashHandler and ignores the
 * thread.
 */
package app.setup

import app.log.SilentCrashHandler

object CrashHandler : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, e: Throwable) {
        SilentCrashHandler(e)
    }
}
