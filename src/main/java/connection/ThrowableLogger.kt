/*
 * Passes any throwable to SilentCrashHandler and returns without rethrowing.
 */
package connection

import app.log.SilentCrashHandler

internal object ThrowableLogger : Function1<Throwable, Unit> {
    override fun invoke(ex: Throwable) {
        SilentCrashHandler(ex)
    }
}
