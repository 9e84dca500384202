/*
 * Passes each throwable it receives to SilentCrashHandler and returns nothing.
 */
package ptv.call.session

import app.log.SilentCrashHandler

object ErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        SilentCrashHandler(error)
    }
}
