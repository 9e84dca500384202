/*
 * Logs every Throwable passed to it as an unrecoverable error through AppLogger.
 */
package app.logging.reporting

import app.log.AppLogger

object ThrowableReporter : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        AppLogger.error { "Unrecoverable error: $error" }
    }
}
