/*
 * Passes any throwable to SilentCrashHandler and is used as the save subscription's error
 * callback.
 */
package debug.serverconfig

import app.log.SilentCrashHandler

object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        SilentCrashHandler(e)
    }
}
