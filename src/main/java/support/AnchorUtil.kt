package support

/** Maps values to the cases of the `when` blocks that switch on them. */
object AnchorUtil {
    /** A parcel receiver's type (1 channel, 2 user) as its [models.ReceiverType] ordinal: channels 0, users 1. */
    @JvmStatic fun ordinalOf(receiverType: Int): Int = receiverType - 1
}
