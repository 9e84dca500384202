package app.util

/** Maps values to the cases of the `when` blocks that switch on them. */
object AnchorUtil {
    /** A call dialog mode (1 incoming, 2 outgoing; CallPresenter) as the case of its dialog (0, 1). */
    @JvmStatic fun ordinalOf(mode: Int): Int = mode - 1
}
