package app.anchor

/** Maps values onto the cases and hashes that the models switch on. */
object AnchorUtil {
    /** A priority type's hash is its number. */
    @JvmStatic fun hashOf(value: Int): Int = value
}
