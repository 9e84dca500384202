/*
 * Supplies the fixed log text that marks an update.
 */
package app.lwp.handlers

object UpdateLog : () -> String {

    override fun invoke(): String =
        "update"
}
