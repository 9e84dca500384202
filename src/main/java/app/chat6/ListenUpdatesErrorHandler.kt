/*
 * Forwards every throwable it receives to SilentCrashHandler and returns nothing.
 */
package app.chat6

import app.log.SilentCrashHandler

object ListenUpdatesErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        SilentCrashHandler(error)
    }
}
