/*
 * Logs a connection error at debug level and picks the log text by subtype: invalid data, HTTP, or
 * any other error.
 */
package app.lwp.handlers

import errors.ConnectionError
import app.log.AppLogger
import neterrors.HttpError
import neterrors.InvalidDataError

object ErrorClassifier : (ConnectionError) -> Unit {

    override fun invoke(error: ConnectionError) {
        when (error) {
            is InvalidDataError -> {
                // Invalid-data errors put their details text after the error's message.
                val message = error.details
                AppLogger.debug(BindViewErrorMessageLog(error, message))
            }
            is HttpError -> {
                // HTTP errors put the response's status message after the error's cause message,
                // not its own message.
                val message = error.response.message()
                AppLogger.debug(BindViewErrorCauseLog(error, message))
            }
            else -> AppLogger.debug(BindViewErrorLog(error))
        }
    }
}
