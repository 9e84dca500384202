// Stand-in for the LED channel display's device driver (a vendor display that is not available
// here): it keeps the lines it is asked to show; there is no device object to close.
package app.display

open class LedDisplay {
    /** The lines last shown (the channel name twice, then the third line) and whether they scroll. */
    var lines: List<String> = emptyList()
        private set
    var scrolling = false
        private set

    fun connect(line1: String, line2: String, line3: String, scroll: Boolean) {
        lines = listOf(line1, line2, line3)
        scrolling = scroll
    }

    /** The vendor device object behind the display; none here. */
    fun getDevice(): Any? = null
}
