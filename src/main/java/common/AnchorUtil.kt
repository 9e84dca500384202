package common

/** Maps values to the cases of the `when` blocks and calls that take them. */
object AnchorUtil {
    /** A toast's duration code is Toast's own (0 short, 1 long). */
    @JvmStatic fun toastDuration(duration: Int): Int = duration
}
