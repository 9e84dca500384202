/*
 * Builds the log text "scrollToSelectedItem pos=" plus the adapter's selectedPosition at call
 * time.
 */
package app.drawer

class ScrollSelectedMessage(private val adapter: DrawerAdapter) : () -> String {
    override fun invoke() = StringBuilder().apply {
        append("scrollToSelectedItem ")
        append("pos=")
        append(adapter.selectedPosition)
    }.toString()
}
