/*
 * Builds "scrollToNextItem pos=" with selectedPosition plus one; for example, selectedPosition 3
 * gives pos=4.
 */
package app.drawer

class ScrollNextMessage(private val adapter: DrawerAdapter) : () -> String {
    override fun invoke() = StringBuilder().apply {
        append("scrollToNextItem ")
        append("pos=")
        append(adapter.selectedPosition + 1)
    }.toString()
}
