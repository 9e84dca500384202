/*
 * Reports each Throwable passed to it by handing it to SilentCrashHandler.
 */
package app.location

import app.log.SilentCrashHandler

object ErrorReporter : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        SilentCrashHandler(error)
    }
}
