/*
 * Supplies the constant log message for a view being bound.
 */
package app.call.ui

object BindViewLog : () -> String {
    override fun invoke(): String = "bindView"
}
