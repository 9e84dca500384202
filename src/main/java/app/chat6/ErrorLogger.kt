/*
 * Passes every received Throwable straight into a new SilentCrashHandler.
 */
package app.chat6

import app.log.SilentCrashHandler

class ErrorLogger : (Throwable) -> Unit {

    override fun invoke(t: Throwable) {
        SilentCrashHandler(t)
    }
}
