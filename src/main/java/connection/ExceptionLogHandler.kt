package connection

import app.log.SilentCrashHandler

object ExceptionLogHandler : (Throwable) -> Unit {

    override fun invoke(exception: Throwable) {
        // Each throwable gets its own SilentCrashHandler; nothing is returned or stored.
        SilentCrashHandler(exception)
    }
}
