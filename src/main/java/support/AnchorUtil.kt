package support

/** Maps values to the cases of the `when` blocks that switch on them. */
object AnchorUtil {
    /** A parcel receiver's type (2 user, 1 channel) as the case of its id list: users 0, channels 1. */
    @JvmStatic fun ordinalOf(receiverType: Int): Int = when (receiverType) {
        2 -> 0
        1 -> 1
        else -> -1
    }
}
