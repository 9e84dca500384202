/*
 * Throwable handler that constructs a SilentCrashHandler with each error it receives.
 */
package videocall

import app.log.SilentCrashHandler

object ErrorReporter : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        SilentCrashHandler(error)
    }
}
