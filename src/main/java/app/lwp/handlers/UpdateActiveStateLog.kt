/*
 * Supplies the fixed log text that ActiveStateHandler logs as a warning.
 */
package app.lwp.handlers

object UpdateActiveStateLog : () -> String {

    override fun invoke(): String =
        "updateActiveState"
}
