/*
 * Builds a bindView log line joining the error's message and an extra message with a colon.
 */
package app.lwp.handlers

import errors.ConnectionError

class BindViewErrorMessageLog(
    private val error: ConnectionError,
    private val message: String
) : () -> String {

    override fun invoke(): String =
        "bindView error=" + error.message + ": " + message
}
