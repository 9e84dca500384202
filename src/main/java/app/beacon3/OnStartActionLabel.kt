/*
 * Supplies the fixed log text onStartAction, built only when invoked.
 */
package app.beacon3

object OnStartActionLabel : () -> Any? {
    override fun invoke() = "onStartAction"
}
