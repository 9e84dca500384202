/*
 * Lazily builds the verbose log text for a failed active-state update by embedding the error's
 * string form.
 */
package app.lwp.handlers

internal class ActiveStateFailureLog(private val error: Throwable) : Function0<Any?> {
    override fun invoke(): Any = "updateActiveState: failed: $error"
}
