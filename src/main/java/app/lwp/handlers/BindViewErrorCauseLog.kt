/*
 * Builds a bindView log line from the error's cause message and an extra message; a missing cause
 * prints as "null".
 */
package app.lwp.handlers

import errors.ConnectionError

class BindViewErrorCauseLog(
    private val error: ConnectionError,
    private val message: String
) : () -> String {

    override fun invoke(): String =
        "bindView error=" +
            error.cause?.message +
            ": " +
            message
}
