/*
 * Hands each throwable to SilentCrashHandler, with the same body as ErrorHandler.
 */
package ptv.call.session

import app.log.SilentCrashHandler

object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        SilentCrashHandler(error)
    }
}
