/*
 * Supplies the fixed log text that marks start.
 */
package app.lwp.handlers

object StartLog : () -> String {

    override fun invoke(): String =
        "start"
}
