/*
 * Forwards any Throwable it receives to SilentCrashHandler and returns nothing.
 */
package app.listing

import app.log.SilentCrashHandler

object ErrorReporter : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        SilentCrashHandler(error)
    }
}
