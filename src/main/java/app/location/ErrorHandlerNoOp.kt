/*
 * Error callback that hands every throwable on to SilentCrashHandler.
 */
package app.location

import app.log.SilentCrashHandler

internal object ErrorHandlerNoOp : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        SilentCrashHandler(it)
    }
}
