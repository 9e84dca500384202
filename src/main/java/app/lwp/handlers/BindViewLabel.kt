/*
 * A constant string supplier that always returns the fixed text bindView.
 */
package app.lwp.handlers

object BindViewLabel : () -> String {
    override fun invoke(): String = "bindView"
}
