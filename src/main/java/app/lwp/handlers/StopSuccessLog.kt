/*
 * Supplies the fixed log text for a successful stop.
 */
package app.lwp.handlers

object StopSuccessLog : () -> String {

    override fun invoke(): String =
        "stop success"
}
