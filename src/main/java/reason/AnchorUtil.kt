package reason

/** Maps values to the codes the API's status broadcast carries. */
object AnchorUtil {
    /** The broadcast's reason code is the connection's own reason code. */
    @JvmStatic fun reasonCode(reason: Int): Int = reason
}
