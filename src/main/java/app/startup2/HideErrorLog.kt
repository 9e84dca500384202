/*
 * Supplies the constant log message as a function, so it is built only when called.
 */
package app.startup2

object HideErrorLog : () -> String {
    override fun invoke(): String = "hideError"
}
