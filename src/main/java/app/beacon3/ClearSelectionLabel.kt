/*
 * Supplies the fixed log text clearSelection, built only when invoked.
 */
package app.beacon3

object ClearSelectionLabel : () -> Any? {
    override fun invoke() = "clearSelection"
}
