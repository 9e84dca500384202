package app.noop

import app.log.AppLogger
import app.log.SilentCrashHandler

/** A failure of the user book's stop signal: logged and reported silently, the list stays as it is. */
internal object BookErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        AppLogger.debug { "user book stop signal failed: $error" }
        SilentCrashHandler(error)
    }
}
