/*
 * Builds "scrollToPrevItem pos=" with selectedPosition minus one; selectedPosition 0 gives pos=-1.
 */
package app.drawer

class ScrollPrevMessage(private val adapter: DrawerAdapter) : () -> String {
    override fun invoke() = StringBuilder().apply {
        append("scrollToPrevItem ")
        append("pos=")
        append(adapter.selectedPosition - 1)
    }.toString()
}
