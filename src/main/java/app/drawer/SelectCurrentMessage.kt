/*
 * Builds the log text "selectCurrentItem pos=" plus the adapter's selectedPosition at call time.
 */
package app.drawer

class SelectCurrentMessage(private val adapter: DrawerAdapter) : () -> String {
    override fun invoke() = StringBuilder().apply {
        append("selectCurrentItem ")
        append("pos=")
        append(adapter.selectedPosition)
    }.toString()
}
