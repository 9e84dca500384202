/*
 * Forwards any Throwable it receives to SilentCrashHandler and returns nothing.
 */
package app.listing

import app.log.SilentCrashHandler

object ErrorReporterIt : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        SilentCrashHandler(error)
    }
}
