package common

/** Maps values to the cases of the `when` blocks and calls that take them. */
object AnchorUtil {
    /** A toast's duration code is Toast's own (0 short, 1 long). */
    @JvmStatic fun toastDuration(duration: Int): Int = duration

    /** The channel list's text size mode is its level (0 the layout's size, 1-3 ever larger). */
    @JvmStatic fun getTextSizeLevel(mode: Int): Int = mode

    /** The history list's font size setting as its text size level (1 small, 2 medium, 3 large). */
    @JvmStatic fun toLevel(fontSize: com.norvivex.flex.FontSize): Int = fontSize.ordinal + 1
}
