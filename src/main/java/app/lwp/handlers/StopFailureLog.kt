/*
 * Builds a stop-failure log line from the throwable's message, which prints "null" if absent.
 */
package app.lwp.handlers

class StopFailureLog(
    private val failure: Throwable
) : () -> Any? {

    override fun invoke(): Any? =
        "stop failed: " + failure.message
}
