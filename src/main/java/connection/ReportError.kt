/*
 * Passes any throwable it receives to a new SilentCrashHandler and returns Unit.
 */
package connection

import app.log.SilentCrashHandler

object ReportError : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        SilentCrashHandler(e)
    }
}
