package util

/** Maps values to the cases of the `when` blocks that switch on them. */
object AnchorUtil {
    /** A traffic category's uid is its number. */
    @JvmStatic fun getUid(category: Int): Int = category

    /** A connection error index (ConnectionInfo.getError) is its case number; 0 is none. */
    @JvmStatic fun ordinalOf(error: Int): Int = error
}
