/*
 * Forwards any Throwable to CrashSilentHandler, usable as an error callback.
 */
package communicate

import app.log.CrashSilentHandler

object SilentErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        CrashSilentHandler(error)
    }
}
