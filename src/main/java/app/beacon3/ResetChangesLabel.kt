/*
 * Supplies the fixed log text resetChanges, built only when invoked.
 */
package app.beacon3

object ResetChangesLabel : () -> Any? {
    override fun invoke() = "resetChanges"
}
