/*
 * Supplies the fixed log text that marks the end of view model initialization.
 */
package app.update

object InitEndName : () -> Any? {
    override fun invoke() = "<=init"
}
