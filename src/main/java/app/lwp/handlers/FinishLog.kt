/*
 * Supplies the fixed log text that marks finish.
 */
package app.lwp.handlers

object FinishLog : () -> String {

    override fun invoke(): String =
        "finish"
}
