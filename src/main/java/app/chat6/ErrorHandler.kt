/*
 * Passes each throwable it is invoked with to a new SilentCrashHandler.
 */
package app.chat6

import app.log.SilentCrashHandler

object ErrorHandler : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        SilentCrashHandler(e)
    }
}
