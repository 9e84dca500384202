/*
 * Logs only the fixed onError1 marker for any connection error.
 */
package app.lwp.handlers

import errors.ConnectionError
import app.log.AppLogger

object ErrorHandler2 : (ConnectionError) -> Unit {

    override fun invoke(error: ConnectionError) {
        AppLogger.verbose(BindViewOnError1Log)
    }
}
