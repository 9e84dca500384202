/*
 * Error callback that sends each throwable to SilentCrashHandler.
 */
package app.location

import app.log.SilentCrashHandler

internal object TimeoutErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        SilentCrashHandler(it)
    }
}
