package communication.shortcut

import app.log.SilentCrashHandler

// Hands the error over to the crash handler.
object ErrorLogLambda : (Throwable) -> Unit {
    /**
     * The error is not rethrown; only the crash handler sees it.
     */
    override fun invoke(error: Throwable) {
        SilentCrashHandler(error)
    }
}
