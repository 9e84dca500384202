/*
 * A shared function object that sends every throwable it gets to SilentCrashHandler.
 */
package app.drawer

import app.log.SilentCrashHandler

object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        SilentCrashHandler(it)
    }
}
