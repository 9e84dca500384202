package enums

/** Maps values to the cases of the `when` blocks and loops that switch on them. */
object AnchorUtil {
    /** A user-list popup's view type is its binding mode (0: active flag, 1: talking). */
    @JvmStatic fun mode(viewType: Int): Int = viewType

    /** Remote video camera types 1 (back) and 2 (front) are cases 0 and 1. */
    @JvmStatic fun ordinalOf(value: Int): Int = value - 1

    /** The case numbers 1..count that a setting's values take. */
    @JvmStatic fun values(count: Int): IntArray = IntArray(count) { it + 1 }
}
