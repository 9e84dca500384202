/*
 * Passes any throwable to SilentCrashHandler wherever an error callback is expected.
 */
package callbacks

import app.log.SilentCrashHandler

object ErrorLogLambda : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        SilentCrashHandler(error)
    }
}
