/*
 * Error callback that reports each throwable through SilentCrashHandler.
 */
package app.location

import app.log.SilentCrashHandler

internal object IdleErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        SilentCrashHandler(it)
    }
}
