/*
 * A Throwable callback that passes each error to SilentCrashHandler.
 */
package app.led

import app.log.SilentCrashHandler

object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        SilentCrashHandler(e)
    }
}
