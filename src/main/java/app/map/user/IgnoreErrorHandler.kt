/*
 * Passes each throwable to SilentCrashHandler instead of rethrowing it.
 */
package app.map.user

import app.log.SilentCrashHandler

object IgnoreErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        SilentCrashHandler(throwable)
    }
}
