package app.startup2

import app.log.SilentCrashHandler

/**
 * Passes the error to a new silent crash handler.
 */
object ExceptionLogger : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        // The new instance is not kept; only its construction matters here.
        SilentCrashHandler(error)
    }
}
