/*
 * Passes each reported throwable straight to SilentCrashHandler and returns nothing.
 */
package app.noop

import app.log.SilentCrashHandler

object ErrorReportB : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        SilentCrashHandler(e)
    }
}
