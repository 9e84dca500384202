/*
 * Logs a failure at debug level, using the message built by logFailureMessage.
 */
package app.profilestate

import app.log.AppLogger

val logErrorHandler: (Throwable) -> Unit = { error ->
    AppLogger.d(logFailureMessage(error))
}
