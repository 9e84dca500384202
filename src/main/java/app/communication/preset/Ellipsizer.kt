package app.communication.preset

/**
 * Shortens strings with an ellipsis.
 *
 * @param format
 *          The format to place the number in.
 * @param number
 *          The number placed in the format to measure its width.
 * @param maxWidth
 *          The maximum width of the resulting string (including format width).
 */
class Ellipsizer(
    val format:String,
    number:Int,
    val maxWidth:Int,

    val text:String,
) {
    val ELLIPSIS = "..."
    val SEPARATOR = ", "
    val ellipsisLength: Int
    val separatorLength: Int
    val remainingWidth: Int

    init {
        // Example: ellipsize("abcdefgh", 6) keeps 6 - 3 = 3 chars and returns "abc...", exactly 6
        // wide.
        this.ellipsisLength = ELLIPSIS.length
        this.separatorLength = SEPARATOR.length

        // Example: format "%s (%d)" with number 12 gives " (12)", length 5; maxWidth 20 leaves
        // remainingWidth 15.
        val name: String = String.format(format, "", number)
        this.remainingWidth = maxWidth - name.length
    }

    fun ellipsize(str:String, width:Int):String {
        // The string comes back unchanged when it already fits or when width leaves no room for a
        // character before the ellipsis.
        return if (1<=(width-ellipsisLength) && width < str.length) {
            str.substring(0, width - ellipsisLength) + ELLIPSIS
        } else str
    }
}
