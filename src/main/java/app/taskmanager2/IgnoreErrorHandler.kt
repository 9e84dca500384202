/*
 * Hands each error to SilentCrashHandler and returns without rethrowing.
 */
package app.taskmanager2

import app.log.SilentCrashHandler

object IgnoreErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        SilentCrashHandler(error)
    }
}
