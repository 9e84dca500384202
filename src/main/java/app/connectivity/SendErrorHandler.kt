/*
 * Error callback that logs a failure to send details at debug level.
 */
package app.connectivity

import app.log.AppLogger

internal object SendErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        AppLogger.debug { "startSendingDetailsToServer failed with error: $e" }
    }
}
