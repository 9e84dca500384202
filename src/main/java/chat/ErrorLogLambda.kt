/*
 * Logs any throwable at debug level, with the message built on demand from its string form.
 */
package chat

import app.log.AppLogger

object ErrorLogLambda : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) {
        AppLogger.debug(ThrowableLogLambda(cause))
    }
}
