/*
 * Builds a bindView log line from the error's own message.
 */
package app.lwp.handlers

import errors.ConnectionError

class BindViewErrorLog(
    private val error: ConnectionError
) : () -> String {

    override fun invoke(): String =
        "bindView error=" + error.message
}
