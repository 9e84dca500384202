/*
 * Passes each throwable it receives to a newly constructed SilentCrashHandler and returns nothing.
 */
package app.connection2

import app.log.SilentCrashHandler

object ErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        val previous = SilentCrashHandler.lastThrowable
        SilentCrashHandler(throwable)
    }
}
