/*
 * Passes any throwable it receives to a new SilentCrashHandler and returns Unit.
 */
package connection

import app.log.SilentCrashHandler

object ReportErrorEx : Function1<Throwable, Unit> {
    override fun invoke(ex: Throwable) {
        SilentCrashHandler(ex)
    }
}
