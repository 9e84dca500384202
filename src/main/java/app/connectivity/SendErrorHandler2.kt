/*
 * Logs a send failure at debug level without rethrowing or handling it.
 */
package app.connectivity

import app.log.AppLogger

object SendErrorHandler2 : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        AppLogger.debug(SendFailureLogMessage(error))
    }
}
