/*
 * Error callback that passes every received throwable to SilentCrashHandler unchanged.
 */
package app.emergency9

import app.log.SilentCrashHandler

object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        SilentCrashHandler(e)
    }
}
