/*
 * Passes any throwable to SilentCrashHandler, which fits the (Throwable) -> Unit error callback
 * shape.
 */
package app.call6

import app.log.SilentCrashHandler

object CallErrorReporter : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        SilentCrashHandler(throwable)
    }
}
