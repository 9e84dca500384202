/*
 * Swallows the throwable after reporting it through SilentCrashHandler.
 */
package app.chat7

import app.log.SilentCrashHandler

object SilentErrorLogger : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        SilentCrashHandler(throwable)
    }
}
