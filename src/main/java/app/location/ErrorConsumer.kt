/*
 * Forwards any Throwable it is invoked with to SilentCrashHandler and returns nothing.
 */
package app.location

import app.log.SilentCrashHandler

object ErrorConsumer : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        SilentCrashHandler(error)
    }
}
