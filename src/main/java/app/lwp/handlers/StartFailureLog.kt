/*
 * Builds a start-failure log line from the throwable's message, which prints "null" if absent.
 */
package app.lwp.handlers

class StartFailureLog(
    private val failure: Throwable
) : () -> Any? {

    override fun invoke(): Any? =
        "start failed: " + failure.message
}
