/*
 * An Rx error callback that hands every throwable to SilentCrashHandler.
 */
package app.lwp.handlers

import app.log.SilentCrashHandler

object RxErrorLogger : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        SilentCrashHandler(ex)
    }
}
