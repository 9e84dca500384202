package app.adapters

import app.log.AppLogger

/** Logs a failed connection attempt. */
object ConnectErrorLogger : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        // Passes a message object, not a string, so the text is built only when invoked.
        AppLogger.debug(ConnectFailureMessage(t))
    }
}
