/*
 * Forwards every throwable it receives to SilentCrashHandler, so it can serve as an error
 * callback.
 */
package position

import app.log.SilentCrashHandler

internal object ErrorHandler : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        SilentCrashHandler(t)
    }
}
