/*
 * Builds the log text "clearSelectedItem pos=" plus the adapter's selectedPosition, read when
 * invoked.
 */
package app.drawer

class ClearSelectionMessage(private val adapter: DrawerAdapter) : () -> String {
    override fun invoke() = StringBuilder().apply {
        append("clearSelectedItem ")
        append("pos=")
        append(adapter.selectedPosition)
    }.toString()
}
